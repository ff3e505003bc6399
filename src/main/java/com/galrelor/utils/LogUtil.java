/*
 * Gates calls to android.util.Log by one static threshold. A message is written only when its
 * level constant is at or above sLevel, so higher constants are more severe. NONE sits above ERROR
 * and silences everything.
 */
package com.galrelor.utils;

import android.util.Log;

/**
 * log输出日志等级管理工具类。
 */
public class LogUtil {

    public static final int VERBOSE = 0x1;

    public static final int DEBUG = 0x2;

    public static final int INFO = 0x3;

    public static final int WARN = 0x4;

    public static final int ERROR = 0x5;

    public static final int NONE = 0x6;

    /**
     * Starts at VERBOSE, so every level logs until setDebug(false) or setLevel changes it.
     */
    private static int sLevel = VERBOSE;

    /**
     * 设置调试模式，否则将关闭日志显示。
     *
     * @param debug 为true表示调试模式。
     */
    public static void setDebug(boolean debug) {
        if (debug) {
            sLevel = VERBOSE;
        } else {
            sLevel = NONE;
        }
    }

    public static void v(String tag, String msg) {
        if (sLevel <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLevel <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel <= ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * 设置日志级别
     *
     * @param level 日志级别;
     */
    public static void setLevel(int level) {
        // There is no range check. For example, setLevel(WARN) keeps only w and e, and any value
        // above 5 turns all logging off.
        sLevel = level;
    }
}
