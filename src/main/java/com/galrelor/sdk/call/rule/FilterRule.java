package com.galrelor.sdk.call.rule;

import com.galrelor.sdk.call.CallFilter;

/**
 * 过滤规则。
 */
public interface FilterRule {
    /**
     * 同类调用正在执行时，是否拦截该调用。
     */
    boolean isFilter(CallFilter callFilter);
}
