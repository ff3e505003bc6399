/*
 * Wraps one payment request as a call filter. onCall forwards the context and the opaque params to
 * the SDK's pay method. Its own callback calls back() and then relays success, failure or cancel
 * to the caller's callback, which may be null. When the filter takes the processing path instead,
 * the caller only gets onFailure with the text stored under key ej_msg_processing, and the SDK is
 * not reached from that method.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.utils.WrapStringUtil;

/**
 * Sdk的支付请求过滤器。
 */
public class PayCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private Object mParams;
    private SdkPayCallback mCallback;

    public PayCallFilter(Context context, BaseSdk sdk, Object params, SdkPayCallback callback) {
        mContext = context;
        mSdk = sdk;
        mParams = params;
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
        // Each of the three outcomes calls back() first, so it runs even when mCallback is null.
        mSdk.pay(mContext, mParams, new SdkPayCallback() {
            @Override
            public void onSuccess() {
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

            @Override
            public void onCancel() {
                back();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

    }
}
