/*
 * Stores one listener each for login, pay and share, and routes every outcome through `result` by
 * an integer code. Setting a listener replaces the previous one, and an outcome whose slot is null
 * is silently dropped. The named helpers such as `loginFailure` or `paySuccess` simply call
 * `result` with the matching code.
 */
package com.galrelor.sdk;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;

/**
 * SDK 回调事件处理类
 */
public class SdkCallback {
    private SdkLoginCallback mLoginCallback;
    private SdkPayCallback mPayCallback;
    private SdkShareCallback mShareCallback;

    // 10-12: 登录, 20-22: 支付, 40-42: 分享 (成功/失败/取消)
    public void result(int code, Object result) {
        // Failure cases turn the payload into text with `String.valueOf`, so `loginFailure(null)`
        // becomes `result(11, null)` and delivers the string `"null"`. Pay and share success
        // ignore the payload; only login success passes it on. An unlisted code, such as 30, hits
        // `default` and does nothing.
        switch (code) {
            case 10:
                if (mLoginCallback != null) {
                    mLoginCallback.onSuccess(result);
                }
                break;
            case 11:
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(String.valueOf(result));
                }
                break;
            case 12:
                if (mLoginCallback != null) {
                    mLoginCallback.onCancel();
                }
                break;
            case 20:
                if (mPayCallback != null) {
                    mPayCallback.onSuccess();
                }
                break;
            case 21:
                if (mPayCallback != null) {
                    mPayCallback.onFailure(String.valueOf(result));
                }
                break;
            case 22:
                if (mPayCallback != null) {
                    mPayCallback.onCancel();
                }
                break;
            case 40:
                if (mShareCallback != null) {
                    mShareCallback.onSuccess();
                }
                break;
            case 41:
                if (mShareCallback != null) {
                    mShareCallback.onFailure(String.valueOf(result));
                }
                break;
            case 42:
                if (mShareCallback != null) {
                    mShareCallback.onCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the login and pay listeners have getters; the share listener is reachable only through
     * `result`.
     */
    public SdkLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public SdkPayCallback getPayCallback() {
        return mPayCallback;
    }

    public void loginCancel() {
        result(12, null);
    }

    public void loginFailure(Object result) {
        result(11, result);
    }

    public void loginSuccess(Object result) {
        result(10, result);
    }

    public void payCancel() {
        result(22, null);
    }

    public void payFailure(String message) {
        result(21, message);
    }

    public void paySuccess() {
        result(20, null);
    }

    public void setLoginCallback(SdkLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void setPayCallback(SdkPayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void setShareCallback(SdkShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public void shareCancel() {
        result(42, null);
    }

    public void shareFailure(String message) {
        result(41, message);
    }

    public void shareSuccess() {
        result(40, null);
    }
}
