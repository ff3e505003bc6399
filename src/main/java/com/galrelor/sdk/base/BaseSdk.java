/*
 * Abstract contract that every platform SDK fulfils: init, login, logout, pay, role upload,
 * account switching and the activity lifecycle hooks are left to subclasses. `share`, `exit` and
 * `isShowFloatWindow` have defaults that a platform may keep or override. Callers drive a platform
 * through this type without knowing which implementation it is.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.utils.WrapStringUtil;

public abstract class BaseSdk implements EventLog {
    public abstract void init(Context context, SdkInitCallback callback);

    /**
     * 登录
     *
     * @param context  Context
     * @param callback SdkLoginCallback
     */
    public abstract void login(Context context, SdkLoginCallback callback);

    /**
     * 登出
     *
     * @param activity Activity
     */
    public abstract void logout(Activity activity);

    /**
     * 执行支付
     *
     * @param context          Context
     * @param params           Object
     * @param callback         SdkPayCallback
     */
    public abstract void pay(Context context, Object params, SdkPayCallback callback);

    /**
     * 选择分享
     *
     * @param context       Context
     * @param info          ShareInfo
     * @param callback      SdkShareCallback
     */
    public void share(Context context, ShareInfo info, SdkShareCallback callback) {
        // Default for platforms without sharing: the callback fails at once with a localized "not
        // supported" message, and nothing is shown.
        if (callback != null) {
            callback.onFailure(WrapStringUtil.getString("ej_msg_not_support_share"));
        }
    }

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode,
                                          Intent data);

    public abstract void onNewIntent(Intent intent);

    /**
     * define by subclass
     */
    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    /**
     * define by subclass
     */
    public abstract void onResume(Activity activity);

    /**
     * define by subclass
     */
    public abstract void onStop(Activity activity);

    public abstract boolean isSupportSwitchAccount();

    /**
     * 上报角色信息
     *
     * @param context  Context
     * @param roleInfo RoleInfo
     */
    public abstract void uploadRoleInfo(Context context, RoleInfo roleInfo);

    /**
     * 退出游戏,默认直接回调 onSuccess(false)
     *
     * @param context  Context
     * @param callback SdkExitCallback
     */
    public void exit(Context context, SdkExitCallback callback) {
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    /**
     * 是否显示浮点窗
     *
     * @return boolean
     */
    public boolean isShowFloatWindow() {
        // Defaults to no float window; a platform must override this to return true.
        return false;
    }
}
