/*
 * Null-safe pass-through for HttpRequestListener: each of the three callbacks is forwarded
 * unchanged when a listener was given. It is neither final nor abstract, so it can be used as is
 * or subclassed to intercept single callbacks.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 转发每个结果给被包装的监听器，被包装者可以为 null，此时结果被丢弃
 */
public class HttpRequestListenerImpl implements HttpRequestListener {
    private final HttpRequestListener mListener;

    public HttpRequestListenerImpl(HttpRequestListener listener) {
        mListener = listener;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Object error) {
        if (mListener != null) {
            mListener.onFailure(error);
        }
    }

    @Override
    public void onError(String error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }
}
