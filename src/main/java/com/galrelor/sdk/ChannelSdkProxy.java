/*
 * Wraps a channel SDK that is looked up by class name on first use and forwards the BaseSdk calls
 * to it, adding server steps around init, login and pay. The singleton is built lazily through the
 * Holder idiom, and its constructor resolves the channel implementation into mChannelSdk, which
 * stays null when none can be loaded. Login must run before pay: a String login result is stored
 * in mChannelLoginResult, verified by the server, and later sent with the place-order request.
 * Init and pay hand control to OfficialSdk when the server's flag equals "1".
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.FusionPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.utils.WrapStringUtil;

public class ChannelSdkProxy extends BaseSdk {

    /**
     * Raw login string from the channel SDK, kept for the place-order request in pay; it is null
     * until a login returns a String.
     */
    private String mChannelLoginResult;
    /**
     * Loaded channel implementation. It is null when the class name is empty or no BaseSdk
     * instance could be obtained, and isExistsPrincipal reports which of these holds.
     */
    BaseSdk mChannelSdk;

    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    /**
     * Tries two ways to get an instance and keeps the first one that is not null. The first reads
     * a static INSTANCE field of a nested Holder class, the same singleton pattern this class
     * uses; the second creates a new instance from the class name. The result is kept only if it
     * is a BaseSdk.
     */
    private void loadChannelSdk() {

        String channelSdkClassName = AppConfig.getChannelSdkClassName();

        if (TextUtils.isEmpty(channelSdkClassName)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }

        Object instance = null;
        // Check class Obj by reading the INSTANCE field of its Holder firstly.
        try {
            // A nested class has the binary name Outer$Inner, so this loads a class named Holder
            // inside the channel class. Any failure here is swallowed, and the second way is then
            // tried.
            Class objClass = Class.forName(channelSdkClassName + "$Holder");
            instance = ClazzUtil.getStaticFieldObject(objClass, "INSTANCE");
        } catch (Exception ignore) {
        }

        // Check class Obj by call new instance.
        if (instance == null) {
            try {
                // Fallback for channel classes that have no Holder; a failure here is only logged,
                // so mChannelSdk stays null.
                instance = ClazzUtil.newInstance(channelSdkClassName);
            } catch (Exception e) {
                Logger.i("Channel SDK class load failed: class name is %s", channelSdkClassName);
            }
        }

        // The object will be not null if we can find a channel SDK class, or we will be null here.
        if (instance instanceof BaseSdk) {
            mChannelSdk = (BaseSdk) instance;
        }
    }

    /**
     * Asks the server to place the order with the stored login result, then picks the payer on the
     * main thread. A paySelf of "1" sends the original payInfo to OfficialSdk, and any other value
     * sends the returned FusionPayParams to the channel SDK. A payInfo that is not a PayParams
     * does nothing and never calls the callback.
     */
    @Override
    public void pay(final Context context, Object payInfo, final SdkPayCallback callback) {
        if (payInfo instanceof PayParams) {
            final PayParams payParams = (PayParams) payInfo;
            CommonApiRequest.getDefault().fusionPlaceOrder(context, payParams, mChannelLoginResult, new HttpRequestListener() {
                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    // Posting to the main looper makes the chosen SDK's pay run on the UI thread,
                    // whatever thread delivered the response.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The response data is cast to FusionPayParams, so the place-order request
                        // must deliver that type.
                        FusionPayParams fusionPayParams = (FusionPayParams) result.getData();
                        if ("1".equals(fusionPayParams.getPaySelf())) {
                            OfficialSdk.getInstance().pay(context, payInfo, callback);
                        } else {
                            mChannelSdk.pay(context, fusionPayParams, callback);
                        }
                    });
                }

                @Override
                public void onFailure(Object result) {
                    if (callback != null) {
                        callback.onFailure(result.toString());
                    }
                }

                @Override
                public void onError(String errMsg) {
                    if (callback != null) {
                        callback.onFailure(errMsg);
                    }
                }
            });
        }

    }

    /**
     * Holder.INSTANCE is created on the first call, so the channel class is loaded at that point
     * and not when ChannelSdkProxy itself is loaded.
     */
    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }

    /**
     * Sends the channel's login string to the server for verification and passes the server
     * result, or the failure text, to the caller's callback.
     */
    private void loginVerify(Context context, String channelLoginResult, final SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, channelLoginResult, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Object result) {
                if (callback != null) {
                    callback.onFailure(result.toString());
                }
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    /**
     * Asks the server for init info before any SDK is initialized. When changeSdk equals "1",
     * FusionSdk is switched to OfficialSdk and that SDK is initialized with the same callback, so
     * the channel SDK is never initialized. Otherwise the channel SDK initializes. On failure the
     * callback is called and neither SDK is initialized.
     */
    @Override
    public void init(Context context, SdkInitCallback callback) {
        CommonApiRequest.getDefault().fusionInit(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo initInfo = (InitInfo) result.getData();
                if ("1".equals(initInfo.getChangeSdk())) {
                    FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                    OfficialSdk.getInstance().init(context, callback);
                } else {
                    mChannelSdk.init(context, callback);
                }
            }

            @Override
            public void onFailure(Object result) {
                if (callback != null) {
                    callback.onFailure(result.toString());
                }
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * True when loadChannelSdk found a BaseSdk. Every delegating method below uses mChannelSdk
     * directly, so callers can check this first.
     */
    public boolean isExistsPrincipal() {
        return mChannelSdk != null;
    }

    @Override
    public boolean isShowFloatWindow() {
        return mChannelSdk.isShowFloatWindow();
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return mChannelSdk.isSupportSwitchAccount();
    }

    /**
     * Wraps the caller's callback so the channel result is routed by its type. A String is stored
     * and verified by the server before success is reported, and a RequestResult is passed on as
     * success. Anything else, including null, is reported as a request-params failure.
     */
    @Override
    public void login(final Context context, final SdkLoginCallback callback) {
        mChannelSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    mChannelLoginResult = (String) result;
                    loginVerify(context, mChannelLoginResult, callback);
                } else if (result instanceof RequestResult) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(
                                WrapStringUtil.getString("ej_msg_request_params_error",
                                        String.format("loginResult is %s", result)));
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (callback != null) {
                    callback.onFailure(result);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    @Override
    public void onAchieveLevel(String level) {
        mChannelSdk.onAchieveLevel(level);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        mChannelSdk.onCompleteRegistration(registrationMethod);
    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {
        mChannelSdk.onCompleteTutorial(contentId, success);
    }

    @Override
    public void onCreate(Activity context) {
        mChannelSdk.onCreate(context);
    }

    @Override
    public void onDestroy(Activity context) {
        mChannelSdk.onDestroy(context);
    }

    @Override
    public void onInitiateCheckout(String contentId, String totalPrice) {
        mChannelSdk.onInitiateCheckout(contentId, totalPrice);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity context) {
        mChannelSdk.onPause(context);
    }

    @Override
    public void onPurchase(String contentId) {
        mChannelSdk.onPurchase(contentId);
    }

    @Override
    public void onRestart(Activity context) {
        mChannelSdk.onRestart(context);
    }

    @Override
    public void onResume(Activity context) {
        mChannelSdk.onResume(context);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mChannelSdk.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onStop(Activity context) {
        mChannelSdk.onStop(context);
    }

    @Override
    public void onUnlockAchievement(String description) {
        mChannelSdk.onUnlockAchievement(description);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mChannelSdk.share(context, shareInfo, callback);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        mChannelSdk.uploadRoleInfo(context, roleInfo);
    }
}
