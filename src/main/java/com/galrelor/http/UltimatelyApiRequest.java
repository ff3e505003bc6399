/*
 * Declares the lowest-level request operations, each taking its request fields as a
 * string-to-string map instead of typed models, with results delivered through an
 * HttpRequestListener. It has fewer entry points than ApiRequest: one register, one login and one
 * pay operation stand where ApiRequest has several typed variants. The callback methods likewise
 * take maps rather than the per-channel request models.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;

import java.io.File;
import java.util.Map;

/**
 * 最基础的请求接口
 */
public interface UltimatelyApiRequest {
    void fbLogin(Context context, Map<String, String> params, HttpRequestListener listener);

    void fusionInit(Context context, Map<String, String> params, HttpRequestListener listener);

    void fusionLoginVerify(Context context, Map<String, String> params, HttpRequestListener listener);

    void fusionPlaceOrder(Context context, Map<String, String> params, HttpRequestListener listener);

    void getAuthCode(Context context, Map<String, String> params, HttpRequestListener listener);

    void initConfig(Context context, Map<String, String> params, HttpRequestListener listener);

    void register(Context context, Map<String, String> params, HttpRequestListener listener);

    void getVerifyCode(Context context, Map<String, String> params, HttpRequestListener listener);

    void login(Context context, Map<String, String> params, HttpRequestListener listener);

    void logout(Context context, Map<String, String> params, HttpRequestListener listener);

    void getPayConfig(Context context, Map<String, String> params, HttpRequestListener listener);

    void pay(Context context, Map<String, String> params, HttpRequestListener listener);

    void uploadRoleInfo(Context context, Map<String, String> params, HttpRequestListener listener);

    void checkUpdate(Context context, Map<String, String> params, HttpRequestListener listener);

    /**
     * The only method that takes the session id and a File in place of a parameter map.
     */
    void uploadFile(Context context, String sessionId, File file, HttpRequestListener listener);

    void mycardPayCallback(Context context, Map<String, String> params, HttpRequestListener listener);

    void googlePayCallback(Context context, Map<String, String> params, HttpRequestListener listener);

    void payCallback(Context context, Map<String, String> params, HttpRequestListener listener);

    void currencyConvert(Context context, Map<String, String> params, HttpRequestListener httpRequestListener);
}
