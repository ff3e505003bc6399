/*
 * Lets a subclass supply onSuccess while failure and cancel go straight to the wrapped callback;
 * when the wrapped callback is null, those two are dropped.
 */
package com.galrelor.listener.sdk.login;

/**
 * 包装一个登录回调：子类只重写 onSuccess，失败和取消原样转发给被包装的回调
 */
public abstract class SdkLoginSucceedCallback implements SdkLoginCallback {
    private final SdkLoginCallback mCallback;

    public SdkLoginSucceedCallback(SdkLoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(String msg) {
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
