/*
 * Forwards every message to the FormatStrategy it was built with; that strategy must be non-null,
 * because log calls it without a check.
 */
package com.galrelor.log;

/**
 * 将日志交给 FormatStrategy 输出，默认全部输出，子类可覆盖 isLoggable
 */
public class AndroidLogAdapter implements LogAdapter {

    private final FormatStrategy mFormatStrategy;

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        mFormatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Returning true for every priority and tag leaves any filtering to subclasses.
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        mFormatStrategy.log(priority, tag, message);
    }
}
