/*
 * Switches accounts when a web page asks for it. It reads the game's stored login callback first,
 * then logs out and logs in again on the UI thread with that callback, so the game learns about
 * the new account through its own login callback.
 */
package com.galrelor.core;

import android.app.Activity;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;

/**
 * 网页通知 SDK 的操作。
 */
public class Notifier {

    private static class Holder {
        private static final Notifier INSTANCE = new Notifier();
    }

    private Notifier() {
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 切换帐号：登出后用游戏的登录回调重新登录。网页的 JavaScript 调用不在主线程，登录界面和对话框要在主线程打开
     */
    public void switchAccount(Activity activity) {
        SdkLoginCallback callback = OfficialSdk.getInstance().getSdkCallback().getLoginCallback();
        activity.runOnUiThread(() -> {
            FusionSdk.getInstance().logout(activity);
            FusionSdk.getInstance().login(activity, callback);
        });
    }
}
