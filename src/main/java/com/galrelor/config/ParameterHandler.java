/*
 * Looks a parameter up through a chain of handlers. getParameter returns what handle gives unless
 * that is null; only then does it ask the next handler, and it returns null at the end of the
 * chain.
 */
package com.galrelor.config;

/**
 * 参数处理链：本处理者取不到（返回 null）时交给下一个处理者
 */
public abstract class ParameterHandler {

    private ParameterHandler mNext;

    /**
     * @return 传入的 next，便于连续串联
     */
    public ParameterHandler setNext(ParameterHandler next) {
        mNext = next;
        return next;
    }

    public String getParameter(String name) {
        String value = handle(name);
        return value == null && mNext != null ? mNext.getParameter(name) : value;
    }

    protected abstract String handle(String name);
}
