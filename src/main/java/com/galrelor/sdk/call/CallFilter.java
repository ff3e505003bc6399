/*
 * Keys the in-flight state by subclass, so each request kind is guarded separately.
 */
package com.galrelor.sdk.call;

import android.os.SystemClock;

import com.galrelor.config.AppConfig;
import com.galrelor.sdk.call.rule.FilterRule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sdk请求过滤器：同类请求执行中时再次请求回调 onProcessing，否则标记执行中并执行 onCall，back() 清除标记。
 * 超过 CALL_TIMEOUT 仍未返回的请求不再算执行中。
 */
public abstract class CallFilter {

    /**
     * 执行中的请求种类（过滤器类）及其开始时间，每次请求都会新建过滤器，所以由所有实例共享。
     */
    private static final Map<Class<?>, Long> RUNNING = new ConcurrentHashMap<>();

    /**
     * 为 null 时每种请求执行中都会被拦截。
     */
    FilterRule mFilterRule;

    protected abstract void onProcessing();

    protected abstract void onCall();

    /**
     * 请求已返回。
     */
    protected void back() {
        RUNNING.remove(getClass());
    }

    public void filtration() {
        // elapsedRealtime is monotonic, so changing the wall clock neither shortens nor extends
        // the timeout.
        long now = SystemClock.elapsedRealtime();
        Long started = RUNNING.get(getClass());
        if (started != null && now - started < AppConfig.Constance.CALL_TIMEOUT
                && (mFilterRule == null || mFilterRule.isFilter(this))) {
            onProcessing();
        } else {
            // Overwrites any older start time; if a rule lets a second call through, both run and
            // whichever returns first clears the mark.
            RUNNING.put(getClass(), now);
            onCall();
        }
    }
}
