/*
 * Builds request parameters for login, registration, payment, role upload and related calls, then
 * passes them to the abstract overloads that subclasses implement. Most methods fill a map, sign
 * it with SignUtil and the app key, and pass on the map with "sign" added. A few pass the raw map
 * unsigned. Entry points that call start() show a progress dialog and wrap the caller's listener
 * in ProgressHttpListener, which calls end() on any outcome before forwarding. The dialog is the
 * one piece of shared state. Both start() and end() post to the main looper, so they run in the
 * order they were posted.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.request.pay.CommonReqModel;
import com.galrelor.model.request.pay.GoogleReqModel;
import com.galrelor.model.request.pay.SamsungReqModel;
import com.galrelor.model.request.pay.YsdkReqModel;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.FusionPayParams;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网请求抽象类，用于外部调用的联网方法体，子类实现{@link UltimatelyApiRequest}中的方法
 */
public abstract class AbsHttpApiRequest implements ApiRequest, UltimatelyApiRequest {
    /** 手机注册 */
    private static final String SMS_TYPE_PHONE_REGISTER = "1";
    /** 支付请求类型 平台 */
    private static final String PAY_TARGET_PLATFORM = "2";
    /** 支付请求类型 游戏 */
    private static final String PAY_TARGET_GAME = "5";
    /** 设备平台标志 */
    private static final String DEVICE = "1";
    /** 进度条 */
    private CommonProgressDialog mProgressDialog;

    /**
     * 初始化联网
     *
     * @param context
     * @param listener
     */
    @Override
    public void initConfig(Context context, HttpRequestListener listener) {
        // The full device fingerprint is sent here: idfa, idfv and ua are always empty, iscrack is
        // fixed at "1" and sdkversion at "2.2". requestid is the current time in milliseconds as a
        // string.
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("imei", DeviceInfo.getInstance().getImei());
        map.put("screen", DeviceInfo.getInstance().getDeviceScreen());
        map.put("serial", DeviceInfo.getInstance().getSerialId());
        map.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sysversion", DeviceInfo.getInstance().getSystemVer());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("model", DeviceInfo.getInstance().getModel());
        map.put("imsi", DeviceInfo.getInstance().getImsi());
        map.put("mac", DeviceInfo.getInstance().getMac());
        map.put("idfa", "");
        map.put("idfv", "");
        map.put("iscrack", "1");
        map.put("ua", "");
        // The signature covers only the map as it is here, so any parameter the server
        // needs must be in the map before this call.
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);

        initConfig(context, map, new ProgressHttpListener(listener));
    }

    /**
     * FCC初始化
     *
     * @param context
     * @param listener
     */
    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        // Sends the same fields as initConfig but never calls start(), and the listener is passed
        // unwrapped, so no progress dialog is shown or dismissed.
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("imei", DeviceInfo.getInstance().getImei());
        map.put("screen", DeviceInfo.getInstance().getDeviceScreen());
        map.put("serial", DeviceInfo.getInstance().getSerialId());
        map.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sysversion", DeviceInfo.getInstance().getSystemVer());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("model", DeviceInfo.getInstance().getModel());
        map.put("imsi", DeviceInfo.getInstance().getImsi());
        map.put("mac", DeviceInfo.getInstance().getMac());
        map.put("idfa", "");
        map.put("idfv", "");
        map.put("iscrack", "1");
        map.put("ua", "");
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        fusionInit(context, map, listener);
    }

    /**
     * 检查更新
     *
     * @param context
     * @param listener
     */
    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        // Sends a smaller field set with session id and token. Like fusionInit, it shows no dialog
        // and forwards the listener unwrapped.
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        checkUpdate(context, map, listener);
    }

    /**
     * 获取手机验证码
     *
     * @param context
     * @param phone
     * @param listener
     */
    @Override
    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        map.put("mobile", phone);
        // The SMS type is always SMS_TYPE_PHONE_REGISTER ("1"), whatever the caller intends the
        // code for.
        map.put("type", SMS_TYPE_PHONE_REGISTER);
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        getVerifyCode(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 注册账号
     *
     * @param context
     * @param username
     * @param password
     * @param verifyCode 手机验证码{@link #getVerifyCode(Context, String, HttpRequestListener)}，不需要时传入 ""
     * @param visitor    游客传 "1"，否则传 ""
     * @param listener
     */
    private void register(Context context, String username, String password, String verifyCode, String visitor, HttpRequestListener listener) {
        // Shared by accountRegister (empty verifycode and visitor), phoneRegister (empty password,
        // code in verifycode) and getVisitorAccount (all empty, visitor "1"). Every field is
        // always sent, even when empty.
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        map.put("uname", username);
        map.put("password", password);
        map.put("verifycode", verifyCode);
        map.put("visitor", visitor);
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        register(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 用户登录
     *
     * @param context
     * @param username
     * @param password
     * @param listener
     */
    @Override
    public void accountLogin(Context context, String username, String password, HttpRequestListener listener) {
        // phoneLogin also lands here, so account and phone logins use the same parameters and the
        // same login overload.
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        map.put("uname", username);
        map.put("password", password);

        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);

        login(context, map, new ProgressHttpListener(listener));
    }

    /**
     * fb登录
     *
     * @param context
     * @param userId
     * @param listener
     */
    @Override
    public void fbLogin(Context context, String userId, HttpRequestListener listener) {
        // Only userid is added to the common session fields before signing.
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        map.put("userid", userId);
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        fbLogin(context, map, new ProgressHttpListener(listener));
    }

    /**
     * FCC登录验证
     *
     * @param context
     * @param verInfo
     * @param listener
     */
    @Override
    public void fusionLoginVerify(Context context, String verInfo, HttpRequestListener listener) {
        start(context);
        // The caller's verInfo string must be a single JSON object, which is wrapped in a
        // one-element array: {"a":1} is sent as [{"a":1}].
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(verInfo);
            array.put(jsonObject);
            // Reassigned only when parsing succeeds. Text that is not a JSON object is logged and
            // sent unchanged as verinfo.
            verInfo = array.toString();
        } catch (JSONException e) {
            Logger.e(e);
        }
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        map.put("verinfo", verInfo);

        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);

        fusionLoginVerify(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 获取支付配置
     *
     * @param context
     * @param listener
     */
    @Override
    public void getPayConfig(Context context, HttpRequestListener listener) {
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        // The platform field is always PAY_TARGET_GAME ("5").
        map.put("platform", PAY_TARGET_GAME);
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());

        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        getPayConfig(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 支付
     *
     * @param context
     * @param info
     * @param paychar
     * @param paytarget
     * @param listener
     */
    @Override
    public void pay(Context context, PayParams info, String paychar, String paytarget, HttpRequestListener listener) {
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        // uid comes from AppConfig, so a user must be logged in before paying for the order to
        // name one. Order fields are copied straight from PayParams.
        map.put("uid", AppConfig.getUid());
        map.put("amount", info.amount);
        map.put("paytarget", paytarget);
        map.put("paychar", paychar);
        // The payment password is always sent empty.
        map.put("pwd", "");
        map.put("billno", info.orderId);
        map.put("extrainfo", info.extraInfo);
        map.put("subject", info.subject);
        map.put("serverid", info.serverId);
        map.put("istest", info.isTest);
        map.put("rolename", info.roleName);
        map.put("rolelevel", info.roleLevel);
        map.put("roleid", info.roleId);

        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        pay(context, map, new ProgressHttpListener(listener));
    }

    /**
     * FCC支付请求
     *
     * @param context
     * @param info
     * @param verInfo fcc
     * @param listener
     */
    @Override
    public void fusionPlaceOrder(Context context, PayParams info, String verInfo, HttpRequestListener listener) {
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        // A null verInfo is sent as an empty string rather than leaving verinfo out.
        map.put("verinfo", null == verInfo ? "" : verInfo);
        map.put("billno", info.orderId);
        // The order name comes from info.name here, whereas pay() sends info.subject.
        map.put("productName", info.name);
        map.put("amount", info.amount);
        map.put("extrainfo", info.extraInfo);
        map.put("serverid", info.serverId);
        map.put("istest", info.isTest);
        map.put("rolename", info.roleName);
        map.put("rolelevel", info.roleLevel);
        map.put("roleid", info.roleId);

        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        fusionPlaceOrder(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 平台支付回调通知笼统接口
     *
     * @param context
     * @param commonModel 通用参数
     * @param ysdkModel   腾讯传值
     * @param googleModel google传值
     * @param samsungModel 三星传值
     * @param listener
     */
    @Override
    public void payCallback(Context context, CommonReqModel commonModel, YsdkReqModel ysdkModel, GoogleReqModel googleModel, SamsungReqModel samsungModel, HttpRequestListener listener) {
        // YSDK notifications are routed to fusionLoginVerify with the model's verify info and
        // never reach the switch below. fusionLoginVerify shows the dialog itself.
        if (VerModule.YSDK.equals(commonModel.getVerModule())) {
            fusionLoginVerify(context, ysdkModel.getVerInfo(), listener);
            return;
        }
        start(context);
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("orderId", commonModel.getOrderId());
        map.put("vermodule", commonModel.getVerModule());
        // Each model is read only in its own branch, so the null models passed by
        // googlePayCallback and samsungPayCallback are never touched. Other modules send only
        // appid, ver, orderId and vermodule.
        switch (commonModel.getVerModule()) {
            case VerModule.GOOGLE:
                map.put("purchaseData", googleModel.getOriginalJson());
                map.put("dataSignatue", googleModel.getSignature());
                map.put("amount", googleModel.getAmount());
                break;
            case VerModule.SAMSUNG:
                map.put("purchaseId", samsungModel.getPurchaseId());
                break;
            default:
                break;
        }
        // This map is not signed; it is passed whole to the subclass.
        payCallback(context, map, new ProgressHttpListener(listener));
    }

    /**
     * google play 回调
     * @param context
     * @param commonModel 通用参数
     * @param googleModel google传值
     * @param listener
     */
    @Override
    public void googlePayCallback(Context context, CommonReqModel commonModel, GoogleReqModel googleModel, HttpRequestListener listener) {
        // The module is stamped on the caller's model before dispatch, so the GOOGLE branch in
        // payCallback is taken.
        payCallback(context, commonModel.setVerModule(VerModule.GOOGLE), null, googleModel, null, listener);
    }

    /**
     * 三星回调
     * @param context
     * @param commonModel 通用参数
     * @param samsungModel 三星传值
     * @param listener
     */
    @Override
    public void samsungPayCallback(Context context, CommonReqModel commonModel, SamsungReqModel samsungModel, HttpRequestListener listener) {
        payCallback(context, commonModel.setVerModule(VerModule.SAMSUNG), null, null, samsungModel, listener);
    }

    /**
     * 腾讯支付通知
     * @param context
     * @param ysdkModel 腾讯传值
     * @param listener
     */
    @Override
    public void ysdkPayCallback(Context context, YsdkReqModel ysdkModel, HttpRequestListener listener) {
        // A fresh common model carries only the YSDK module, so payCallback goes straight to
        // fusionLoginVerify.
        payCallback(context, new CommonReqModel().setVerModule(VerModule.YSDK), ysdkModel, null, null, listener);
    }

    /**
     * 上传角色信息
     *
     * @param context
     * @param roleInfo
     * @param httpListener
     */
    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener httpListener) {
        start(context);
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        // RoleInfo's zoneId and zoneName become serverid and servername. Unlike most requests, no
        // requestid, token or version fields are sent.
        map.put("serverid", roleInfo.zoneId);
        map.put("servername", roleInfo.zoneName);
        map.put("roleid", roleInfo.roleId);
        map.put("rolename", roleInfo.roleName);
        map.put("rolelevel", roleInfo.roleLevel);
        map.put("sessid", AppConfig.getSessionId());
        map.put("uid", AppConfig.getUid());
        map.put("idfa", "");

        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        uploadRoleInfo(context, map, new ProgressHttpListener(httpListener));
    }

    /**
     * SDK登出
     *
     * @param context
     * @param listener
     */
    @Override
    public void logout(Context context, HttpRequestListener listener) {
        start(context);
        Map map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("device", DEVICE);
        map.put("udid", DeviceInfo.getInstance().getUuid());
        map.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        map.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sessid", AppConfig.getSessionId());
        map.put("token", AppConfig.getToken());
        String sign = SignUtil.sign(map, AppConfig.getAppKey());
        map.put("sign", sign);
        // The session id and token are sent with the logout request. AppConfig is not changed
        // here.
        logout(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 获取Authcode请求 目前AUTHCODE支持（MYCARD）
     *
     * @param context
     * @param payInfo
     * @param debug     沙盒模式
     * @param listener
     */
    @Override
    public void getAuthCode(Context context, FusionPayParams payInfo, boolean debug, HttpRequestListener listener) {
        start(context);
        // Unsigned, and carries no appid or session. TradeType is fixed at "1", and SandBoxMode
        // becomes the text "true" or "false" from the debug flag.
        Map<String, String> map = new HashMap<>();
        map.put("FacTradeSeq", payInfo.getBillNo());
        map.put("TradeType", "1");
        map.put("ServerId", payInfo.getServerId());
        map.put("CustomerId", payInfo.getUid());
        map.put("SandBoxMode", String.valueOf(debug));
        map.put("ProductName", payInfo.getProductName());
        map.put("Amount", payInfo.getAmount());
        getAuthCode(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 获取货币转换
     *
     * @param context
     * @param from     原货币
     * @param to       转换后货币
     * @param listener
     */
    @Override
    public void currencyConvert(Context context, String from, String to, HttpRequestListener listener) {
        start(context);
        // Only the two currency codes are sent, unsigned.
        Map<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("to", to);
        currencyConvert(context, map, new ProgressHttpListener(listener));
    }

    /**
     * MYCARD充值回调通知
     *
     * @param context
     * @param authCode
     * @param listener
     */
    @Override
    public void mycardPayCallback(Context context, String authCode, HttpRequestListener listener) {
        start(context);
        // Sends appid, ver and the auth code, with no signature.
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.getAppId());
        map.put("ver", AppConfig.getAgent());
        map.put("authcode", authCode);
        mycardPayCallback(context, map, new ProgressHttpListener(listener));
    }

    /**
     * 上传文件
     *
     * @param context
     * @param file
     * @param listener
     */
    @Override
    public void uploadFile(Context context, File file, HttpRequestListener listener) {
        start(context);
        // Only the session id and the file go to the subclass; no signed parameters are sent.
        uploadFile(context, AppConfig.getSessionId(), file, new ProgressHttpListener(listener));
    }

    /**
     * 停止
     */
    private void end() {
        // Posting to the main looper lets callbacks on any thread close the dialog. The post lands
        // after the one from start(), so the show runs before the dismiss.
        new Handler(Looper.getMainLooper()).post(() -> {
            // start() keeps one dialog while it shows, so this dismisses it. A dismiss failure is
            // logged and ignored.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
    }

    /**
     * 显示进度
     *
     * @param context
     */
    private void start(Context context) {
        // If show() throws, the field keeps its previous dialog and the request still proceeds.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                return;
            }
            try {
                mProgressDialog = new CommonProgressDialog.Builder(context)
                        .setCanceledOnTouchOutside(false)
                        .show();
            } catch (Exception e) {
                Logger.e(e);
            }
        });
    }

    /**
     * 联网回调监听拓展
     */
    private class ProgressHttpListener implements HttpRequestListener {
        /**
         * Null is allowed; the dialog is still dismissed and the result is dropped.
         */
        private HttpRequestListener mListener;

        public ProgressHttpListener(HttpRequestListener listener) {
            this.mListener = listener;
        }

        /**
         * Each outcome dismisses the dialog first, then forwards the same result to the wrapped
         * listener.
         */
        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            end();
            if (mListener != null) {
                mListener.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Object error) {
            end();
            if (mListener != null) {
                mListener.onFailure(error);
            }
        }

        @Override
        public void onError(String error) {
            end();
            if (mListener != null) {
                mListener.onError(error);
            }
        }
    }

    /**
     * 支付回调校验模块
     */
    interface VerModule {
        /**
         * These strings are sent as the vermodule field and select the branch in payCallback.
         */
        String GOOGLE = "googlepay";
        String SAMSUNG = "samsung";
        String YSDK = "ysdk";
    }

    //----------------------实现{@link ApiRequest} 接口-----------------------------

    /**
     * 用户注册
     * @param context
     * @param username
     * @param password
     * @param listener
     */
    @Override
    public void accountRegister(Context context, String username, String password, HttpRequestListener listener) {
        // Plain account registration with no SMS code and no visitor flag.
        register(context, username, password, "", "", listener);
    }

    /**
     * 手机注册
     * @param context
     * @param phone
     * @param verifyCode 手机验证码
     * @param listener
     */
    @Override
    public void phoneRegister(Context context, String phone, String verifyCode, HttpRequestListener listener) {
        // The SMS verification code is sent as verifycode, and password is sent empty.
        register(context, phone, "", verifyCode, "", listener);
    }

    /**
     * 手机登录
     * @param context
     * @param phone
     * @param password
     * @param listener
     */
    @Override
    public void phoneLogin(Context context, String phone, String password, HttpRequestListener listener) {
        accountLogin(context, phone, password, listener);
    }

    /**
     * 获取游客帐号
     * @param context
     * @param listener
     */
    @Override
    public void getVisitorAccount(Context context, HttpRequestListener listener) {
        // Registers with empty credentials and visitor "1".
        register(context, "", "", "", "1", listener);
    }

    /**
     * 充值渠道 SDK
     * @param context
     * @param info
     * @param paychar
     * @param listener
     */
    @Override
    public void commonPay(Context context, PayParams info, String paychar, HttpRequestListener listener) {
        // Channel payments always use PAY_TARGET_GAME ("5") as paytarget.
        pay(context, info, paychar, PAY_TARGET_GAME, listener);
    }

    /**
     * 充值渠道 SMS
     * @param context
     * @param info
     * @param listener
     */
    @Override
    public void smsPay(Context context, PayParams info, HttpRequestListener listener) {
        // Only shows a toast; no request is made and the listener is never called.
        ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_sms_pay"));
    }

    /**
     * 充值渠道 官网
     * @param context
     * @param info
     * @param listener
     */
    @Override
    public void platformPay(Context context, PayParams info, HttpRequestListener listener) {
        // Uses paychar "platform" with PAY_TARGET_PLATFORM ("2").
        pay(context, info, "platform", PAY_TARGET_PLATFORM, listener);
    }
}
