/*
 * Singleton platform implementation of the account-center SDK. `init` prepares the account store,
 * requests remote config asynchronously and registers this instance with `PlatformManager`.
 * `login` tries an automatic login first and falls back to opening `EjLoginActivity`. `share` and
 * `pay` hand off to activities or requesters. Their results arrive later through the inherited
 * `SdkCallback`, and each new request replaces the listener stored there. `ExtraView` carries an
 * optional extra login fragment that the three-argument `init` supplies.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.core.AppUpdateManager;
import com.galrelor.core.PayRequester;
import com.galrelor.core.login.AutoLoginHandler;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.SimplePlatformSdk;
import com.galrelor.utils.WrapStringUtil;

public class OfficialSdk extends SimplePlatformSdk {
    /**
     * Set only by the three-argument `init`; it stays null when the two-argument `init` is used,
     * so `getExtraView` callers must handle null.
     */
    private ExtraView mExtraView;

    /**
     * Holder idiom: the JVM initializes this nested class on the first `getInstance` call, so
     * `INSTANCE` is created lazily and exactly once, even across threads.
     */
    private static class Holder {
        private static final OfficialSdk INSTANCE = new OfficialSdk();
    }

    private OfficialSdk() {
    }

    public static OfficialSdk getInstance() {
        return OfficialSdk.Holder.INSTANCE;
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        // The account store is initialized first; the config request is asynchronous, and the
        // platform registration that follows happens without waiting for it, so the init callback
        // may fire after this method has returned.
        AccountManager.getDefault().init(context);
        initConfig(context, callback);
        PlatformManager.getInstance().addPlatform(this);
    }

    /**
     * 初始化 账号中心 SDK
     *
     * @param context  上下文
     * @param view     额外的视图
     * @param callback 回調
     */
    public void init(Context context, ExtraView view, SdkInitCallback callback) {
        // The view is stored before delegating, so it is already available once the platform is
        // registered.
        mExtraView = view;
        init(context, callback);
    }

    private void initConfig(final Context context, final SdkInitCallback callback) {
        CommonApiRequest.getDefault().initConfig(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The update check runs only on a successful config response, and before the
                // caller is told init succeeded.
                AppUpdateManager.getInstance().checkUpdate(context);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Object tag) {
                // Both a failure tag and an error message are reported as `onFailure` with a
                // string; the tag is converted with `toString`.
                if (callback != null) {
                    callback.onFailure(tag.toString());
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // `super.login` runs first, and then the stored login callback is replaced by a wrapper
        // that overrides only `onSuccess` and forwards it to the caller.
        super.login(context, callback);
        SdkLoginSucceedCallback succeedCallback = new SdkLoginSucceedCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        };
        mSdkCallback.setLoginCallback(succeedCallback);
        // A false return means no automatic login was started, so the same wrapper goes to manual
        // login, which wraps it again and replaces the stored callback once more.
        final boolean isAutoLogin = AutoLoginHandler.getInstance().login(context, succeedCallback);
        if (!isAutoLogin) {
            manuallyLogin(context, succeedCallback);
        }
    }

    /**
     * 手动登录
     *
     * @param context  Context
     * @param callback SdkLoginCallback
     */
    @Override
    public void manuallyLogin(Context context, SdkLoginCallback callback) {
        // Passes no fragment class, so `EjLoginActivity` is started without a specific account
        // screen.
        manuallyLogin(context, null, callback);
    }

    /**
     * 手动登录,跳转到指定的帐号界面
     *
     * @param context       Context
     * @param fragmentClass Class<? extends EjBaseFragment>
     * @param callback      SdkLoginCallback
     */
    public void manuallyLogin(Context context, Class<? extends EjBaseFragment> fragmentClass,
                              final SdkLoginCallback callback) {
        // A manual login success first records this SDK as the login platform in
        // `PlatformManager`, then notifies the caller.
        SdkLoginSucceedCallback succeedCallback = new SdkLoginSucceedCallback(callback) {
            @Override
            public void onSuccess(Object result) {
                PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
        // The wrapper is stored before the login screen opens, so results reported later through
        // the `SdkCallback` reach it.
        getSdkCallback().setLoginCallback(succeedCallback);
        // Inside `EjLoginActivity` the existing activity switches to its own login view instead of
        // starting another one; `fragmentClass` is ignored on that branch.
        if (context instanceof EjLoginActivity) { // 当前的页面就是登录页面时
            ((EjLoginActivity) context).entrySelfLogin();
        } else {
            EjLoginActivity.startAction(context, fragmentClass);
        }
    }

    @Override
    protected void autoLogin(Context context, final SdkLoginCallback callback) {
        // Replays the last stored account's user name and password through `accountLogin`; every
        // outcome goes through `mSdkCallback`, which dispatches to the callback stored here.
        getSdkCallback().setLoginCallback(callback);
        Account account = AccountManager.getDefault().getLastLoginAccount();
        if (account != null) {
            CommonApiRequest.getDefault().accountLogin(context, account.getUserName(),
                    account.getPassword(),
                    new HttpRequestListener() {
                        @Override
                        public <T> void onSuccess(RequestResult<T> result) {
                            mSdkCallback.loginSuccess(result);
                        }

                        @Override
                        public void onFailure(Object tag) {
                            mSdkCallback.loginFailure(tag);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            mSdkCallback.loginFailure(errorMsg);
                        }
                    });
        } else {
            // With no stored account, the failure is reported at once with a fixed message and no
            // request is sent.
            mSdkCallback.loginFailure("account == null");
        }
    }

    @Override
    public void logout(Activity activity) {
        // Local logout runs first, then a server logout with a null listener, so its result is not
        // observed here.
        super.logout(activity);
        CommonApiRequest.getDefault().logout(activity, null);
    }

    @Override
    public void share(Context context, ShareInfo info, SdkShareCallback callback) {
        // The share callback is stored before the share screen starts; the outcome arrives later
        // through the `SdkCallback` share methods.
        getSdkCallback().setShareCallback(callback);
        EjShareActivity.startAction(context, info);
    }

    @Override
    public void pay(Context context, Object params, SdkPayCallback callback) {
        // `super.pay` runs first, then only a `PayParams` object starts a payment. Any other type,
        // including null, fails the callback immediately with a localized message.
        super.pay(context, params, callback);
        if (params instanceof PayParams) {
            PayRequester.getInstance().startPay(context, (PayParams) params);
        } else {
            if (callback != null) {
                callback.onFailure(WrapStringUtil.getString("ej_msg_pay_failure_params_error"));
            }
        }
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        // The callback receives `onSuccess(false)` at once; nothing else happens on exit.
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Role info is only logged here and not sent anywhere.
        Logger.d(roleInfo.toString());
    }

    /**
     * No work on resume or pause for this platform.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Capability flags: the float window, account switching and automatic login are all reported
     * as supported.
     */
    @Override
    public boolean isShowFloatWindow() {
        return true;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    public ExtraView getExtraView() {
        return mExtraView;
    }

    @Override
    public String getPlatformName() {
        // Fixed platform name `"official"`; `getPlatformType` returns a fixed `1`.
        return "official";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    /**
     * Builder-style holder: `newBuild` creates an empty instance, and `setOtherLoginFragment`
     * returns the same instance so calls can be chained before it is passed to `init`.
     */
    public static class ExtraView {
        private EjBaseFragment mOtherLoginFragment;

        public static ExtraView newBuild() {
            return new ExtraView();
        }

        public EjBaseFragment getOtherLoginFragment() {
            return mOtherLoginFragment;
        }

        /**
         * 其他帐号登录界面
         *
         * @param otherLoginFragment EjBaseFragment
         * @return ExtraView
         */
        public ExtraView setOtherLoginFragment(EjBaseFragment otherLoginFragment) {
            mOtherLoginFragment = otherLoginFragment;
            return this;
        }
    }

}
