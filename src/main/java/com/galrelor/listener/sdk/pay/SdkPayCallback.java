/*
 * Payment outcome callback, with cancel reported apart from failure.
 */
package com.galrelor.listener.sdk.pay;

public interface SdkPayCallback {
    void onSuccess();

    void onFailure(String msg);

    void onCancel();
}
