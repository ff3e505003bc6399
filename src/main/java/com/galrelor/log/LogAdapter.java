/*
 * Contract for a log output: a check whether to accept, then the write.
 */
package com.galrelor.log;

/**
 * 日志输出端，由 Logger 逐条分发
 */
public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
