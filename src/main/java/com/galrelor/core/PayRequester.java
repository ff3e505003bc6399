/*
 * Starts a payment in two steps. It fetches the pay configuration and keeps it on the singleton
 * for getPayConfig, and only after that opens EjPayActivity with the order. If the fetch fails,
 * the game's pay failure callback is called and no screen opens.
 */
package com.galrelor.core;

import android.content.Context;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

/**
 * 获取支付配置后打开支付界面。
 */
public class PayRequester {

    private PayConfig mPayConfig;

    private static class Holder {
        private static final PayRequester INSTANCE = new PayRequester();
    }

    private PayRequester() {
    }

    public static PayRequester getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Null until the first fetch succeeds. After that it holds the most recently fetched
     * configuration, which every later payment shares.
     */
    public PayConfig getPayConfig() {
        return mPayConfig;
    }

    public void startPay(final Context context, final PayParams params) {
        CommonApiRequest.getDefault().getPayConfig(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                mPayConfig = (PayConfig) result.getData();
                EjPayActivity.startAction(context, params);
            }

            @Override
            public void onFailure(Object error) {
                // The error object is turned into text with String.valueOf, so a null error is
                // reported as "null".
                OfficialSdk.getInstance().getSdkCallback().payFailure(String.valueOf(error));
            }

            @Override
            public void onError(String error) {
                OfficialSdk.getInstance().getSdkCallback().payFailure(error);
            }
        });
    }
}
