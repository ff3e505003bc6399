/*
 * Adapter base for platform SDKs that supplies empty lifecycle hooks and keeps its own
 * `SdkCallback`. `login` and `pay` here only record the caller's callback; subclasses start the
 * real flow and later report the outcome through `mSdkCallback`, which reaches whichever callback
 * was stored last.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.sdk.SdkCallback;

public abstract class ChannelSdk extends BaseSdk {
    /**
     * Created with each instance, so every platform object routes results through its own
     * dispatcher.
     */
    protected SdkCallback mSdkCallback = new SdkCallback();

    public SdkCallback getSdkCallback() {
        return mSdkCallback;
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // Only stores the callback and starts no login; a subclass that calls `super.login` must
        // start the flow itself.
        mSdkCallback.setLoginCallback(callback);
    }

    @Override
    public void pay(Context context, Object info, SdkPayCallback callback) {
        // Only stores the pay callback; the payment itself is left to subclasses.
        mSdkCallback.setPayCallback(callback);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public boolean isSupportSwitchAccount() {
        // Account switching is reported as supported by default, and `logout` below does nothing.
        return true;
    }

    @Override
    public void logout(Activity activity) {

    }
}
