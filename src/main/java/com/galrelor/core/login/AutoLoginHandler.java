/*
 * Decides whether to log in automatically with the last saved account. When it does, it shows a
 * countdown dialog with the account name. If the countdown finishes, the automatic login starts;
 * if the user cancels, manual login starts. Both paths go through OfficialSdk with the caller's
 * callback. A return value of true means the dialog has taken over the login.
 */
package com.galrelor.core.login;

import android.content.Context;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.model.account.Account;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.AutoLoginDialog;

/**
 * 自动登录：有上次登录的帐号且允许自动登录时，倒计时后用该帐号登录，取消则进入手动登录。
 */
public class AutoLoginHandler {

    /**
     * 自动登录前的倒计时（毫秒）
     */
    private static final long AUTO_LOGIN_TIMING = 2000L;

    private static class Holder {
        private static final AutoLoginHandler INSTANCE = new AutoLoginHandler();
    }

    private AutoLoginHandler() {
    }

    public static AutoLoginHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return false 表示没有开始自动登录
     */
    public boolean login(final Context context, final SdkLoginCallback callback) {
        // Gets the newest saved account, which is null if none has been saved.
        Account account = AccountManager.getDefault().getLastLoginAccount();
        // 切换帐号时只有设置了切换后自动登录才自动登录
        if (account == null || !AppConfig.isAutoLogin()
                || (AppConfig.isSwitching() && !AppConfig.isSwitchAccountAutoLogin())) {
            // Example: auto login is on, but an account switch is in progress and auto login after
            // switching is off, so this returns false.
            return false;
        }
        new AutoLoginDialog.Builder(context)
                .setAccount(account.getUserName())
                .setTiming(AUTO_LOGIN_TIMING)
                .setListener(new AutoLoginDialog.OnFinishListener() {
                    @Override
                    public void onCancel() {
                        OfficialSdk.getInstance().manuallyLogin(context, callback);
                    }

                    @Override
                    public void onFinish() {
                        OfficialSdk.getInstance().startAutoLogin(context, callback);
                    }
                })
                .show();
        return true;
    }
}
