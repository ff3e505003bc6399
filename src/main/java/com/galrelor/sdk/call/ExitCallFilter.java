/*
 * Guards exit requests: a repeat while one is pending is only logged, otherwise the SDK's exit
 * runs.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.log.Logger;
import com.galrelor.sdk.base.BaseSdk;

/**
 * Sdk的退出请求过滤器。
 */
public class ExitCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkExitCallback mCallback;

    public ExitCallFilter(Context context, BaseSdk sdk, SdkExitCallback callback) {
        mContext = context;
        mSdk = sdk;
        mCallback = callback;
    }

    @Override
    protected void onProcessing() {
        // SdkExitCallback 没有失败回调，只记录日志
        Logger.d("exit is processing");
    }

    @Override
    protected void onCall() {
        mSdk.exit(mContext, exit -> {
            // The mark is cleared before the game's callback, so the game may request exit again
            // from inside it.
            back();
            if (mCallback != null) {
                mCallback.onSuccess(exit);
            }
        });

    }
}
