/*
 * Ties platform login to the shared Logger and AppConfig: logout and the event hooks are finished
 * here, and subclasses fill in the login paths and identity.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.log.Logger;

/**
 * 平台 SDK 基类：手动登录、自动登录和平台信息由子类提供，登出清除本地登录状态，事件上报只记录日志、不发送。
 */
public abstract class SimplePlatformSdk extends ChannelSdk {

    /**
     * 手动登录
     */
    public abstract void manuallyLogin(Context context, SdkLoginCallback callback);

    /**
     * 自动登录
     */
    protected abstract void autoLogin(Context context, SdkLoginCallback callback);

    /**
     * 自动登录入口，供其他包（AutoLoginHandler）调用 autoLogin
     */
    public void startAutoLogin(Context context, SdkLoginCallback callback) {
        // Public wrapper so callers outside the subclass hierarchy can trigger the protected
        // autoLogin; it does not check isSupportAutoLogin itself.
        autoLogin(context, callback);
    }

    public abstract boolean isSupportAutoLogin();

    public abstract String getPlatformName();

    public abstract int getPlatformType();

    @Override
    public void logout(Activity activity) {
        // Clears only the login state kept in AppConfig; it neither calls the parent's logout nor
        // uses the activity.
        AppConfig.logout();
    }

    @Override
    public void onAchieveLevel(String level) {
        // Logger formats with %s, so a null argument prints as null, and nothing goes anywhere but
        // the registered adapters.
        Logger.d("onAchieveLevel level=%s", level);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        Logger.d("onCompleteRegistration registrationMethod=%s", registrationMethod);
    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {
        // The boolean prints as true or false through %s.
        Logger.d("onCompleteTutorial contentId=%s success=%s", contentId, success);
    }

    @Override
    public void onInitiateCheckout(String contentId, String totalPrice) {
        Logger.d("onInitiateCheckout contentId=%s totalPrice=%s", contentId, totalPrice);
    }

    @Override
    public void onPurchase(String contentId) {
        Logger.d("onPurchase contentId=%s", contentId);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        Logger.d("onRoleUp roleName=%s roleLevel=%s", roleName, roleLevel);
    }

    @Override
    public void onUnlockAchievement(String description) {
        Logger.d("onUnlockAchievement description=%s", description);
    }
}
