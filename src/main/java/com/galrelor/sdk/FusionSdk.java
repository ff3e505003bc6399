/*
 * The game-facing SDK. It forwards every call to the real SDK, which is ChannelSdkProxy when a
 * channel SDK can be loaded and OfficialSdk otherwise, chosen on first use. Init stores the game's
 * parameters and asks for the permissions first; login, pay, share and exit go through
 * SdkCallFilter, and a successful login shows the float window where it is enabled.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.SdkCallFilter;

public class FusionSdk extends BaseSdk {

    /**
     * Shared by every init, login, pay, share and exit call.
     */
    private final SdkCallFilter mCallFilter = new SdkCallFilter();
    /**
     * Null until first use or setRealSdk; getRealSdk fills it.
     */
    private BaseSdk mRealSdk;

    private static class Holder {
        /**
         * Built lazily when getInstance first runs.
         */
        private static final FusionSdk INSTANCE = new FusionSdk();
    }

    private FusionSdk() {
    }

    public static FusionSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 首次使用时选定：有渠道 SDK 时用 ChannelSdkProxy，否则用 OfficialSdk
     */
    private synchronized BaseSdk getRealSdk() {
        // Synchronized, so callers racing on first use all get the same choice; it then stays
        // fixed until setRealSdk replaces it.
        if (mRealSdk == null) {
            ChannelSdkProxy proxy = ChannelSdkProxy.getInstance();
            mRealSdk = proxy.isExistsPrincipal() ? proxy : OfficialSdk.getInstance();
        }
        return mRealSdk;
    }

    /**
     * Overrides the automatic choice for every later call; passing null makes the next call pick
     * again.
     */
    public synchronized void setRealSdk(BaseSdk realSdk) {
        mRealSdk = realSdk;
    }

    public void init(Context context, String appId, String appKey, SdkInitCallback callback) {
        // Parameters are stored before init so they are already set when the permission flow ends
        // and the real init runs.
        AppConfig.sdkInitParams(context, appId, appKey);
        init(context, callback);
    }

    public void init(Context context, InitParams initParams, SdkInitCallback callback) {
        AppConfig.sdkInitParams(context, initParams);
        init(context, callback);
    }

    /**
     * 申请权限后初始化
     */
    @Override
    public void init(Context context, SdkInitCallback callback) {
        // The real init runs from the permission result whatever was granted or denied, and the
        // real SDK is resolved only at that moment.
        EjPermissionActivity.startAction(context, AppConfig.getRequestPermissions(),
                (granted, denied) -> mCallFilter.init(context, getRealSdk(), callback));
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // The game's callback is wrapped so a success can first schedule the float window.
        mCallFilter.login(context, getRealSdk(), new SdkLoginSucceedCallback(callback) {
            @Override
            public void onSuccess(Object result) {
                // Only an Activity can host the window; posting to the main looper runs it on the
                // UI thread whichever thread reports success.
                if (AppConfig.isShowFloatWindow() && context instanceof Activity) {
                    new Handler(Looper.getMainLooper()).post(new FloatWindowShowRunnable(context));
                }
                // A null callback is allowed; the float window is still shown.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Logout skips the call filter and goes straight to the real SDK.
        getRealSdk().logout(activity);
    }

    @Override
    public void pay(Context context, Object params, SdkPayCallback callback) {
        // Pay params are untyped here and passed on as given.
        mCallFilter.pay(context, getRealSdk(), params, callback);
    }

    @Override
    public void share(Context context, ShareInfo info, SdkShareCallback callback) {
        mCallFilter.share(context, getRealSdk(), info, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mCallFilter.exit(context, getRealSdk(), callback);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Role data goes to the real SDK and also to the common server API, whose result is
        // dropped by passing no callback.
        getRealSdk().uploadRoleInfo(context, roleInfo);
        CommonApiRequest.getDefault().uploadRoleInfo(context, roleInfo, null);
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle calls below only forward; if one comes before any other call, it is what picks
        // the real SDK.
        getRealSdk().onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        getRealSdk().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getRealSdk().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        getRealSdk().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        getRealSdk().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        getRealSdk().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        getRealSdk().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        getRealSdk().onStop(activity);
    }

    @Override
    public boolean isShowFloatWindow() {
        return getRealSdk().isShowFloatWindow();
    }

    @Override
    public boolean isSupportSwitchAccount() {
        // Switch-account support is whatever the chosen real SDK reports.
        return getRealSdk().isSupportSwitchAccount();
    }

    @Override
    public void onAchieveLevel(String level) {
        // Event reports below forward unchanged to the real SDK.
        getRealSdk().onAchieveLevel(level);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        getRealSdk().onCompleteRegistration(registrationMethod);
    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {
        getRealSdk().onCompleteTutorial(contentId, success);
    }

    @Override
    public void onInitiateCheckout(String contentId, String totalPrice) {
        getRealSdk().onInitiateCheckout(contentId, totalPrice);
    }

    @Override
    public void onPurchase(String contentId) {
        getRealSdk().onPurchase(contentId);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        getRealSdk().onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onUnlockAchievement(String description) {
        getRealSdk().onUnlockAchievement(description);
    }
}
