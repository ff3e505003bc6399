/*
 * Wraps one share request as a call filter. onCall hands the context and the ShareInfo to the
 * SDK's share method. The wrapper callback calls back() and then passes success, failure or cancel
 * on to the caller's callback when one was given. In the processing path, the caller gets only
 * onFailure with the text under key ej_msg_processing.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.utils.WrapStringUtil;

/**
 * Sdk的分享请求过滤器。
 */
public class ShareCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private ShareInfo mShareInfo;
    private SdkShareCallback mCallback;

    public ShareCallFilter(Context context, BaseSdk sdk, ShareInfo shareInfo, SdkShareCallback callback) {
        mContext = context;
        mSdk = sdk;
        mShareInfo = shareInfo;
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
        // back() comes first in every outcome, so it still runs when mCallback is null.
        mSdk.share(mContext, mShareInfo, new SdkShareCallback() {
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
