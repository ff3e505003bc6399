/*
 * Declares the network operations the SDK exposes: initialization, login and registration, payment
 * and payment callbacks, role upload, update check, currency conversion and file upload. Every
 * method returns void and takes an Android Context plus an HttpRequestListener, so results and
 * failures reach the caller only through that listener. Typed arguments such as PayParams,
 * RoleInfo or the per-channel request models are passed in, and implementations turn them into
 * request fields. CommonApiRequest implements it by delegating to another ApiRequest and doing
 * local bookkeeping on success.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.request.pay.CommonReqModel;
import com.galrelor.model.request.pay.GoogleReqModel;
import com.galrelor.model.request.pay.SamsungReqModel;
import com.galrelor.model.request.pay.YsdkReqModel;
import com.galrelor.model.sdk.FusionPayParams;

import java.io.File;

/**
 * 对外的网络请求接口
 */
public interface ApiRequest {

    void fbLogin(Context context, String userId, HttpRequestListener listener);

    void initConfig(Context context, HttpRequestListener listener);

    void fusionInit(Context context, HttpRequestListener listener);

    void fusionLoginVerify(Context context, String verInfo, HttpRequestListener listener);

    /**
     * Takes verInfo alongside the order parameters; in CommonApiRequest the success payload is
     * converted into FusionPayParams before the listener sees it.
     */
    void fusionPlaceOrder(Context context, PayParams params, String verInfo, HttpRequestListener listener);

    void getAuthCode(Context context, FusionPayParams params, boolean debug, HttpRequestListener listener);

    void accountRegister(Context context, String userName, String password, HttpRequestListener listener);

    void getVerifyCode(Context context, String phone, HttpRequestListener listener);

    void phoneRegister(Context context, String phone, String verifyCode, HttpRequestListener listener);

    void getVisitorAccount(Context context, HttpRequestListener listener);

    void accountLogin(Context context, String userName, String password, HttpRequestListener listener);

    void phoneLogin(Context context, String phone, String password, HttpRequestListener listener);

    void logout(Context context, HttpRequestListener listener);

    void getPayConfig(Context context, HttpRequestListener listener);

    void commonPay(Context context, PayParams params, String paychar, HttpRequestListener listener);

    void platformPay(Context context, PayParams params, HttpRequestListener listener);

    void smsPay(Context context, PayParams params, HttpRequestListener listener);

    void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener);

    void checkUpdate(Context context, HttpRequestListener listener);

    void mycardPayCallback(Context context, String authCode, HttpRequestListener listener);

    void googlePayCallback(Context context, CommonReqModel commonModel, GoogleReqModel googleModel, HttpRequestListener listener);

    void ysdkPayCallback(Context context, YsdkReqModel ysdkModel, HttpRequestListener listener);

    void samsungPayCallback(Context context, CommonReqModel commonModel, SamsungReqModel samsungModel, HttpRequestListener listener);

    /**
     * Accepts the common model together with the Ysdk, Google and Samsung models in one call,
     * unlike the single-channel callbacks above it.
     */
    void payCallback(Context context, CommonReqModel commonModel, YsdkReqModel ysdkModel, GoogleReqModel googleModel, SamsungReqModel samsungModel, HttpRequestListener listener);

    void currencyConvert(Context context, String from, String to, HttpRequestListener httpRequestListener);

    /**
     * paychar and paytarget are plain strings here, and the implementation decides how to
     * interpret them.
     */
    void pay(Context context, PayParams payParams, String paychar, String paytarget, HttpRequestListener listener);

    void uploadFile(Context context, File file, HttpRequestListener listener);
}
