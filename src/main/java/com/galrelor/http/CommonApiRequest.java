/*
 * Wraps a lower-level ApiRequest chosen by Android version and passes every call through to it,
 * intercepting selected successes to update shared state before the caller is told. For login,
 * registration, init and pay-config calls it substitutes an HttpRequestListenerImpl subclass. That
 * subclass's onSuccess casts the result data, stores it in AppConfig and/or saves an Account
 * through AccountManager, then calls super.onSuccess to forward the result. fusionPlaceOrder
 * instead rewrites the payload into FusionPayParams, and all other methods hand the caller's
 * listener straight to the delegate. One process-wide instance is obtained through getDefault.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerImpl;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.request.pay.CommonReqModel;
import com.galrelor.model.request.pay.GoogleReqModel;
import com.galrelor.model.request.pay.SamsungReqModel;
import com.galrelor.model.request.pay.YsdkReqModel;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.FusionPayParams;
import com.galrelor.model.sdk.PlaceOrderInfo;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.Base64;

import java.io.File;

/**
 * 对外的包装后的请求
 */
public class CommonApiRequest implements ApiRequest {
    /**
     * The delegate that performs the actual requests; it is set once in the constructor and, being
     * final, is never replaced.
     */
    private final ApiRequest mApiRequest;

    /**
     * Initialization-on-demand holder: INSTANCE is created when getDefault first touches Holder,
     * and JVM class initialization makes that creation happen once even under concurrent calls.
     */
    private static class Holder {
        private static final CommonApiRequest INSTANCE = createInstance();
    }

    /**
     * Carries the delegate into the private constructor; being private, it is used only by
     * createInstance.
     */
    private static class Builder {
        private ApiRequest mApiRequest;

        public Builder httpRequest(ApiRequest apiRequest) {
            this.mApiRequest = apiRequest;
            return this;
        }

        public CommonApiRequest build() {
            return new CommonApiRequest(mApiRequest);
        }
    }

    /**
     * Picks the delegate by API level: a RetrofitApiRequest on API 21 and above, an
     * HttpClientApiRequest below that. Both are assigned to an AbsHttpApiRequest variable, so both
     * must extend that type.
     */
    private static CommonApiRequest createInstance() {
        AbsHttpApiRequest apiRequest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            apiRequest = new RetrofitApiRequest();
        } else {
            apiRequest = new HttpClientApiRequest();
        }
        return new Builder().httpRequest(apiRequest).build();
    }

    private CommonApiRequest(ApiRequest apiRequest) {
        this.mApiRequest = apiRequest;
    }

    /**
     * Returns the same instance on every call; the first call triggers createInstance.
     */
    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    /**
     * Reports a completed registration to FusionSdk with a fixed source label; both register flows
     * call it after the account is saved.
     */
    private void logCompleteRegistrationEvent() {
        //记录注册事件
        FusionSdk.getInstance().onCompleteRegistration("官方");
    }

    //登录成功后的统一处理
    private void loginSuccess(Context context, final LoginInfo loginInfo) {
        //保存数据
        AppConfig.loginConfig(loginInfo);
    }

    /**
     * Stores login state, then records a PHONE-type account keyed by the returned user name and
     * uid. The password is whatever the caller passes; phoneRegister and phoneLogin pass the
     * verification code.
     */
    private void phoneLoginSuccess(Context context, final LoginInfo loginInfo, String password) {
        loginSuccess(context, loginInfo);

        Account account = new Account(loginInfo.getUserName(), password, loginInfo.getUid());
        account.setUserType(Account.UserType.PHONE);
        AccountManager.getDefault().addAccount(context, account);
    }

    /**
     * Same sequence as phoneLoginSuccess, but tags the account ACCOUNT and stores the password the
     * user typed rather than one from the response.
     */
    private void accountLoginSuccess(Context context, final LoginInfo loginInfo,
                                     final String password) {

        loginSuccess(context, loginInfo);

        Account account = new Account(loginInfo.getUserName(), password, loginInfo.getUid());
        account.setUserType(Account.UserType.ACCOUNT);
        AccountManager.getDefault().addAccount(context, account);
    }

    /**
     * Unlike the other success handlers it does not call loginSuccess, so AppConfig login state is
     * left untouched. The password comes from the response as-is, without Base64 decoding.
     */
    private void getVisitorAccountSuccess(Context context, final LoginInfo loginInfo) {
        Account account = new Account(loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid());
        account.setUserType(Account.UserType.VISITOR);
        AccountManager.getDefault().addAccount(context, account);
    }

    /**
     * Saves the account returned by fusion login verification. The response password is
     * Base64-decoded, and its last (user name length + 6) characters are cut off before saving.
     * Example: user name "abc" (3 chars) and a 15-char decoded string keep the first 15 - 3 - 6 =
     * 6 chars. Nothing is saved when the user name or decoded password is empty, and no account
     * type is set here.
     */
    private void saveFusionAccount(Context context, final LoginInfo loginInfo) {
        String userName = loginInfo.getUserName();
        String password = Base64.decode(loginInfo.getPwd());

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }

        //去掉末尾与用户名等长再加6位的后缀
        password = password.substring(0, password.length() - userName.length() - 6);
        Account account = new Account(userName, password, loginInfo.getUid());

        AccountManager.getDefault().addAccount(context, account);
    }

    /**
     * Merges the server's order reply with the caller's request into one FusionPayParams. Uid,
     * bill number, pay-self flag, signing, product id and channel flags come from data, while
     * name, amount, role, server and extra info come from payParams, and cpBillId is the caller's
     * own orderId. The agent is read from AppConfig at call time. Only data is set on the new
     * RequestResult; its result flag and message keep their defaults.
     */
    private RequestResult<FusionPayParams> toFusionPayParamsResult(PayParams payParams, PlaceOrderInfo data) {
        FusionPayParams params = new FusionPayParams();
        params.setPaySelf(data.getPaySelf());
        params.setUid(data.getUid());
        params.setBillNo(data.getOrderId());
        params.setCpBillId(payParams.orderId);
        params.setAgent(AppConfig.getAgent());

        params.setProductName(payParams.name);
        params.setAmount(payParams.amount);
        params.setExtraInfo(payParams.extraInfo);
        params.setIsTest(payParams.isTest);
        params.setRoleId(payParams.roleId);
        params.setRoleLevel(payParams.roleLevel);
        params.setRoleName(payParams.roleName);
        params.setServerId(payParams.serverId);
        params.setSubject(payParams.subject);

        params.setPurl(data.getPurl());
        params.setOrderSign(data.getOrderSign());
        params.setOrderNumber(data.getOrderNumber());
        params.setAccessKey(data.getAccessKey());
        params.setProductId(data.getProductId());
        params.setGooglePay(data.getGooglePay());
        params.setMyCardPay(data.getMyCardPay());
        RequestResult<FusionPayParams> result = new RequestResult<>();
        result.setData(params);
        return result;
    }

    @Override
    public void fbLogin(final Context context, String userId, HttpRequestListener listener) {
        // Stores login state before forwarding, so the caller's onSuccess already finds it in
        // AppConfig. No Account is saved for this login type.
        mApiRequest.fbLogin(context, userId, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                loginSuccess(context, loginInfo);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void initConfig(final Context context, HttpRequestListener listener) {
        // initConfig and fusionInit handle success the same way: the InitInfo is written to
        // AppConfig before the listener is notified.
        mApiRequest.initConfig(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                InitInfo data = (InitInfo) requestResult.getData();
                AppConfig.initConfig(data);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        mApiRequest.fusionInit(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                InitInfo data = (InitInfo) requestResult.getData();
                AppConfig.initConfig(data);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void fusionLoginVerify(Context context, String verInfo, HttpRequestListener listener) {
        // Saves login state first, then the account recovered by saveFusionAccount, and only then
        // forwards the result.
        mApiRequest.fusionLoginVerify(context, verInfo, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                AppConfig.loginConfig(loginInfo);
                saveFusionAccount(context, loginInfo);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void fusionPlaceOrder(final Context context, final PayParams payParams, String verInfo, HttpRequestListener listener) {
        mApiRequest.fusionPlaceOrder(context, payParams, verInfo, new HttpRequestListenerImpl(listener) {
            // Does not call super.onSuccess: the listener receives a new RequestResult wrapping
            // FusionPayParams in place of the PlaceOrderInfo result, and nothing is delivered when
            // listener is null. Failures still go through HttpRequestListenerImpl's inherited
            // handling.
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                if (listener != null) {
                    PlaceOrderInfo data = (PlaceOrderInfo) requestResult.getData();
                    listener.onSuccess(toFusionPayParamsResult(payParams, data));
                }
            }
        });
    }

    @Override
    public void getAuthCode(Context context, FusionPayParams params, boolean debug, HttpRequestListener listener) {
        // Passed straight through with no local state change.
        mApiRequest.getAuthCode(context, params, debug, listener);
    }

    @Override
    public void accountRegister(final Context context, final String userName,
                                final String password, HttpRequestListener listener) {

        // Registration is treated as a login: the account is saved with the typed password and the
        // registration event is logged, both before the caller is notified.
        mApiRequest.accountRegister(context, userName, password,
                new HttpRequestListenerImpl(listener) {
                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                        accountLoginSuccess(context, loginInfo, password);
                        logCompleteRegistrationEvent();
                        super.onSuccess(requestResult);
                    }
                });
    }

    @Override
    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        mApiRequest.getVerifyCode(context, phone, listener);
    }

    @Override
    public void phoneRegister(final Context context, final String phone,
                              final String verifyCode, HttpRequestListener listener) {

        // The verification code becomes the password of the saved PHONE account, and a
        // registration event is logged.
        mApiRequest.phoneRegister(context, phone, verifyCode,
                new HttpRequestListenerImpl(listener) {
                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                        phoneLoginSuccess(context, loginInfo, verifyCode);
                        logCompleteRegistrationEvent();
                        super.onSuccess(requestResult);
                    }
                });
    }

    @Override
    public void getVisitorAccount(final Context context, HttpRequestListener listener) {
        // Saves the visitor account from the response; see getVisitorAccountSuccess for why login
        // state is not stored.
        mApiRequest.getVisitorAccount(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                getVisitorAccountSuccess(context, loginInfo);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void accountLogin(final Context context, final String userName,
                             final String password, HttpRequestListener listener) {

        // Saves login state and the ACCOUNT-type entry with the typed password before forwarding
        // the result.
        mApiRequest.accountLogin(context, userName, password, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                accountLoginSuccess(context, loginInfo, password);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void phoneLogin(final Context context, final String phone,
                           final String password, HttpRequestListener listener) {

        // Same handling as phoneRegister, minus the registration event.
        mApiRequest.phoneLogin(context, phone, password, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                phoneLoginSuccess(context, loginInfo, password);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        // Forwards the caller's listener unchanged; no login state or saved account is cleared
        // here.
        mApiRequest.logout(context, listener);
    }

    @Override
    public void getPayConfig(Context context, HttpRequestListener listener) {
        // Caches the PayConfig in AppConfig before the listener runs.
        mApiRequest.getPayConfig(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                PayConfig data = (PayConfig) requestResult.getData();
                AppConfig.payConfig(data);
                super.onSuccess(requestResult);
            }
        });
    }

    @Override
    public void commonPay(Context context, PayParams params, String paychar, HttpRequestListener listener) {
        // The payment, upload and callback methods from here on add nothing, so results reach the
        // caller exactly as the delegate reports them.
        mApiRequest.commonPay(context, params, paychar, listener);
    }

    @Override
    public void platformPay(Context context, PayParams params, HttpRequestListener listener) {
        mApiRequest.platformPay(context, params, listener);
    }

    @Override
    public void smsPay(Context context, PayParams params, HttpRequestListener listener) {
        mApiRequest.smsPay(context, params, listener);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        mApiRequest.uploadRoleInfo(context, roleInfo, listener);
    }

    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        mApiRequest.checkUpdate(context, listener);
    }

    @Override
    public void uploadFile(Context context, File file, HttpRequestListener listener) {
        mApiRequest.uploadFile(context, file, listener);
    }

    @Override
    public void mycardPayCallback(Context context, String authCode, HttpRequestListener listener) {
        mApiRequest.mycardPayCallback(context, authCode, listener);
    }

    @Override
    public void googlePayCallback(Context context, CommonReqModel commonModel, GoogleReqModel googleModel, HttpRequestListener listener) {
        mApiRequest.googlePayCallback(context, commonModel, googleModel, listener);
    }

    @Override
    public void ysdkPayCallback(Context context, YsdkReqModel ysdkModel, HttpRequestListener listener) {
        mApiRequest.ysdkPayCallback(context, ysdkModel, listener);
    }

    @Override
    public void samsungPayCallback(Context context, CommonReqModel commonModel, SamsungReqModel samsungModel, HttpRequestListener listener) {
        mApiRequest.samsungPayCallback(context, commonModel, samsungModel, listener);
    }

    @Override
    public void payCallback(Context context, CommonReqModel commonModel, YsdkReqModel ysdkModel, GoogleReqModel googleModel, SamsungReqModel samsungModel, HttpRequestListener listener) {
        mApiRequest.payCallback(context, commonModel, ysdkModel, googleModel, samsungModel, listener);
    }

    @Override
    public void currencyConvert(Context context, String from, String to, HttpRequestListener httpRequestListener) {
        mApiRequest.currencyConvert(context, from, to, httpRequestListener);
    }

    @Override
    public void pay(Context context, PayParams payParams, String paychar, String paytarget, HttpRequestListener listener) {
        mApiRequest.pay(context, payParams, paychar, paytarget, listener);
    }
}
