/*
 * Guards login requests: a repeat while one is pending is reported as a failure, not a cancel, and
 * otherwise the SDK's login runs with each outcome relayed.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.utils.WrapStringUtil;

/**
 * Sdk的登录请求过滤器。
 */
public class LoginCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkLoginCallback mCallback;

    public LoginCallFilter(Context context, BaseSdk sdk, SdkLoginCallback callback) {
        mContext = context;
        mSdk = sdk;
        mCallback = callback;
    }

    @Override
    protected void onProcessing() {
        if (mCallback != null) {
            mCallback.onFailure(WrapStringUtil.getString("ej_msg_processing"));
        }
    }

    @Override
    protected void onCall() {
        mSdk.login(mContext, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object result) {
                // Success, failure and cancel each clear the mark before relaying, so any outcome
                // frees login for the next request.
                back();
                if (mCallback != null) {
                    mCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String message) {
                back();
                if (mCallback != null) {
                    mCallback.onFailure(message);
                }
            }

            @Override
            public void onCancel() {
                // Without this, a cancelled login would block new logins until CALL_TIMEOUT.
                back();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

    }
}
