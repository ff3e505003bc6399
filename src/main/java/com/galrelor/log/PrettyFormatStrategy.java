/*
 * Formatting step that prefixes the calling thread's name and passes the line to a writer chosen
 * through the builder, logcat unless replaced.
 */
package com.galrelor.log;

import android.util.Log;

/**
 * 在日志前加上线程名，再交给 LogStrategy，默认输出到 logcat
 */
public class PrettyFormatStrategy implements FormatStrategy {

    private final LogStrategy mLogStrategy;

    private PrettyFormatStrategy(LogStrategy logStrategy) {
        mLogStrategy = logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        // For thread main and message hi the writer receives "[main] hi"; the name is read on the
        // thread that logs.
        mLogStrategy.log(priority, tag, "[" + Thread.currentThread().getName() + "] " + message);
    }

    public static class Builder {

        private LogStrategy mLogStrategy = Log::println;

        public Builder logStrategy(LogStrategy logStrategy) {
            mLogStrategy = logStrategy;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(mLogStrategy);
        }
    }
}
