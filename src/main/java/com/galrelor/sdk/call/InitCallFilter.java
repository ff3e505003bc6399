/*
 * Guards init requests: a repeat while one is pending fails at once with the processing message,
 * otherwise the SDK's init runs and its result is passed on.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.utils.WrapStringUtil;

/**
 * Sdk的初始化请求过滤器。
 */
public class InitCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkInitCallback mCallback;

    public InitCallFilter(Context context, BaseSdk sdk, SdkInitCallback callback) {
        mContext = context;
        mSdk = sdk;
        mCallback = callback;
    }

    @Override
    protected void onProcessing() {
        if (mCallback != null) {
            // The text is looked up by the key ej_msg_processing.
            mCallback.onFailure(WrapStringUtil.getString("ej_msg_processing"));
        }
    }

    @Override
    protected void onCall() {
        mSdk.init(mContext, new SdkInitCallback() {
            @Override
            public void onSuccess() {
                // Both outcomes clear the mark first, so a failed init can be retried at once
                // rather than after CALL_TIMEOUT.
                back();
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(String message) {
                back();
                if (mCallback != null) {
                    mCallback.onFailure(message);
                }
            }
        });

    }
}
