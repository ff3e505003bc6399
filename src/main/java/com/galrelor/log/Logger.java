/*
 * Static logging front end: each message is formatted once, then handed to every registered
 * adapter that accepts its priority under the shared tag.
 */
package com.galrelor.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志入口，把每条日志分发给所有可输出该级别的 LogAdapter
 */
public final class Logger {

    /**
     * Copy-on-write, so an adapter can be added while another thread logs without disturbing the
     * loop; an adapter added twice logs twice.
     */
    private static final List<LogAdapter> sAdapters = new CopyOnWriteArrayList<>();
    private static String sTag = "Logger";

    private Logger() {
    }

    public static void tag(String tag) {
        sTag = tag;
    }

    public static void addAdapter(LogAdapter adapter) {
        sAdapters.add(adapter);
    }

    public static void d(String msg, Object... args) {
        log(Log.DEBUG, msg, args);
    }

    public static void i(String msg, Object... args) {
        log(Log.INFO, msg, args);
    }

    public static void w(String msg, Object... args) {
        log(Log.WARN, msg, args);
    }

    public static void w(Throwable t) {
        log(Log.WARN, Log.getStackTraceString(t));
    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, msg, args);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, Log.getStackTraceString(t));
    }

    private static void log(int priority, String msg, Object... args) {
        // Formats only when arguments are given, so a bare message or a stack trace keeps any
        // percent signs exactly as they are.
        String message = args == null || args.length == 0 ? msg : String.format(msg, args);
        for (LogAdapter adapter : sAdapters) {
            if (adapter.isLoggable(priority, sTag)) {
                adapter.log(priority, sTag, message);
            }
        }
    }
}
