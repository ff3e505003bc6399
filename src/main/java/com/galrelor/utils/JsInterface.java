/*
 * Exposes methods that page JavaScript can call through a WebView bridge. They open the login
 * screen, hand a URL to any app that handles ACTION_VIEW, open the user info page, save an
 * account, start photo selection, or switch accounts. Every method acts on the Context given at
 * construction.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Notifier;
import com.galrelor.core.PhotoUploader;
import com.galrelor.model.account.Account;

/**
 * 网页调用SDK方法。
 */
public class JsInterface {
    private Context mContext;

    public JsInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void JavaScriptRetrievePassSucceed() {
        EjLoginActivity.startAction(mContext);
    }

    @JavascriptInterface
    public void JavascriptGoToout(String msg) {
        // msg is parsed as a URI and sent with ACTION_VIEW. startActivity throws
        // ActivityNotFoundException when no app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void JavascriptToDown(String msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void JavaScriptToJumpLogin() {
        EjLoginActivity.startAction(mContext);
    }

    @JavascriptInterface
    public void JavaScriptToJumppassword() {
        EjWebDialogActivity.startAction(mContext, AppConfig.getUserInfoUrl());
    }

    @JavascriptInterface
    public void JavaScriptSavepassword(String username, String password, String avatar) {
        AccountManager.getDefault().addAccount(mContext, new Account(username, password, avatar));
    }


    @JavascriptInterface
    public void JavascriptUploadPortrait() {
        // This cast requires the bridge to have been built with an Activity.
        PhotoUploader.choose((Activity) mContext);
    }

    @JavascriptInterface
    public void JavascriptSwitchUser() {
        // After Notifier switches the account, the same Activity is finished, so this too needs an
        // Activity context.
        Notifier.getInstance().switchAccount((Activity) mContext);
        ((Activity) mContext).finish();
    }
}
