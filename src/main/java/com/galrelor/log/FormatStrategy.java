/*
 * Contract for formatting one log entry from its priority, tag and message.
 */
package com.galrelor.log;

/**
 * 日志格式化策略
 */
public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
