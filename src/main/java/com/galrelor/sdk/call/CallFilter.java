package com.galrelor.sdk.call;

import com.galrelor.sdk.call.rule.FilterRule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sdk请求过滤器：同类请求执行中时再次请求回调 onProcessing，否则标记执行中并执行 onCall，back() 清除标记。
 */
public abstract class CallFilter {

    /**
     * 执行中的请求种类（过滤器类），每次请求都会新建过滤器，所以由所有实例共享。
     */
    private static final Set<Class<?>> RUNNING = Collections.synchronizedSet(new HashSet<>());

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
        if (!RUNNING.add(getClass()) && (mFilterRule == null || mFilterRule.isFilter(this))) {
            onProcessing();
        } else {
            onCall();
        }
    }
}
