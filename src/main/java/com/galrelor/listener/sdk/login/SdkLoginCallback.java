/*
 * Login outcome callback with separate success, failure and cancel paths.
 */
package com.galrelor.listener.sdk.login;

public interface SdkLoginCallback {
    void onSuccess(Object result);

    void onFailure(String msg);

    void onCancel();
}
