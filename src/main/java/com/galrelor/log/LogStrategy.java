/*
 * Contract for the final writer of an already formatted log line.
 */
package com.galrelor.log;

/**
 * 日志写出策略（logcat、文件等）
 */
public interface LogStrategy {
    void log(int priority, String tag, String message);
}
