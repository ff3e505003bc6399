/*
 * Builds the absolute server URLs that the request classes call, by joining a fixed relative path
 * to a base URL. The base is chosen once, when the class loads, by asking AppConfig whether the
 * build is overseas. Each getter joins the two strings at call time and keeps no cache. BASE_URL
 * is public and not final, so assigning it later changes every URL returned after that. The path
 * constants can also be read directly, but they carry no host.
 */
package com.galrelor.http;

import com.galrelor.config.AppConfig;

public class WebApi {

    /**
     * Every path here is relative and has no leading slash, because BASE_URL already ends in one.
     * Adding a slash to a path would put a double slash in the joined URL.
     */
    public static final String API_INIT = "Api/Common/SdkInit";
    public static final String API_LOGIN = "Api/Common/Login";
    public static final String API_PAY = "Api/Member/CenterToPay";
    public static final String API_LOGOUT = "Api/Member/Loginout";
    //提交角色信息
    public static final String API_ROLE_INFO = "Api/Rolemember/Roleinfo";
    public static final String API_UPDATE = "Api/Common/SdkUpdate";
    //用户注册
    public static final String API_REGISTER = "Api/Common/Register";
    //重置密码
    public static final String API_RESET_PWD = "Api/Common/ResetPwd";
    //用户实名认证
    public static final String API_REAL_NAME = "Api/Member/Isshiming";
    //发送手机验证码
    public static final String API_SMS = "Api/Common/RequestSMS";

    /**
     * Path for the FB login request, which fbLogin sends through getApiFbLogin.
     */
    public static final String API_FB_LOGIN = "Api/Common/FBLogin";
    //获取支付配置
    public static final String API_GET_PAY_CONFIG = "Api/Member/GetPay";
    /**
     * The constant name does not match the path's last segment; getApiCurrencyConvert and
     * currencyConvert use it.
     */
    public static final String API_CURRENCY_CONVERT = "Api/PayBack/getPayconfig";
    // google支付回调
    public static final String API_GOOGLE_PAY_CALLBACK = "Api/Google/payBack";

    /**
     * Path for the auth-code request, which getAuthCode sends through getApiAuthCode.
     */
    public static final String API_GET_AUTH_CODE = "Api/Mycard/getAuthCode";
    //mycard支付回调
    public static final String API_MYCARD_PAY_CALLBACK = "Api/Mycard/checkMycardPay";

    //融合支付回调
    public static final String API_FUSION_PAY_CALLBACK = "Api/PayBack/VerBack";



    //上传头像
    public static final String API_UPLOAD_PORTRAIT = "Api/Game/avatarUpload";


    //融合配置获取接口
    public static final String API_FUSION_INIT = "Api/Common/FusionInit";
    //融合登录接口
    public static final String API_FUSION_LOGIN = "Api/Common/FusionLogin";
    //融合支付接口
    public static final String API_FUSION_PAY = "Api/Member/FusionPay";

    /**
     * This is set only by the static block below. The AppConfig flag is read once, so changing the
     * flag later does not move the base.
     */
    public static String BASE_URL;

    static {
        // 海外域名
        if (AppConfig.isOverseas()) {
            // This branch runs when AppConfig.isOverseas() is true at class initialization.
            BASE_URL = "https://overseas-api.example/";
        } else {
            BASE_URL = "https://domestic-api.example/";
        }
    }

    /**
     * All getters follow this pattern: the current BASE_URL plus one path constant. For example,
     * getApiLogin returns the base followed by "Api/Common/Login".
     */
    public static String getApiInit() {
        return BASE_URL + API_INIT;
    }

    public static String getApiLogin() {
        return BASE_URL + API_LOGIN;
    }

    public static String getApiPay() {
        return BASE_URL + API_PAY;
    }

    public static String getApiFusionPay() {
        return BASE_URL + API_FUSION_PAY;
    }

    public static String getApiGetPayConfig() {
        return BASE_URL + API_GET_PAY_CONFIG;
    }

    public static String getApiCurrencyConvert() {
        return BASE_URL + API_CURRENCY_CONVERT;
    }

    public static String getApiLogout() {
        return BASE_URL + API_LOGOUT;
    }

    public static String getApiRoleInfo() {
        return BASE_URL + API_ROLE_INFO;
    }

    public static String getApiUploadPortrait() {
        return BASE_URL + API_UPLOAD_PORTRAIT;
    }

    public static String getApiUpdate() {
        return BASE_URL + API_UPDATE;
    }

    public static String getApiRegister() {
        return BASE_URL + API_REGISTER;
    }

    public static String getApiResetPwd() {
        return BASE_URL + API_RESET_PWD;
    }

    public static String getApiRealName() {
        return BASE_URL + API_REAL_NAME;
    }

    public static String getApiSms() {
        return BASE_URL + API_SMS;
    }

    public static String getApiAuthCode() {
        return BASE_URL + API_GET_AUTH_CODE;
    }

    public static String getApiGooglePayCallback() {
        return BASE_URL + API_GOOGLE_PAY_CALLBACK;
    }

    public static String getApiMycardPayCallback() {
        return BASE_URL + API_MYCARD_PAY_CALLBACK;
    }

    /**
     * The method name says "Sdk", but it returns the fusion pay-callback path (VerBack).
     * payCallback sends its requests here.
     */
    public static String getApiSdkPayCallback() {
        return BASE_URL + API_FUSION_PAY_CALLBACK;
    }

    public static String getApiFusionInit() {
        return BASE_URL + API_FUSION_INIT;
    }

    public static String getApiFusionLogin() {
        return BASE_URL + API_FUSION_LOGIN;
    }

    public static String getApiFbLogin() {
        return BASE_URL + API_FB_LOGIN;
    }
}
