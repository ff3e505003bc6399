/*
 * Turns a server response body into a RequestResult. The body must be a JSON object. When its data
 * field is itself a JSON object, Gson deserializes the whole body into the RequestResult type
 * chosen for the request URL; otherwise only result and msg are copied. The InputStream overload
 * reads the body into a string and then takes the same path. One Gson instance is shared through
 * the singleton.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.CurrencyConvertResult;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.MyCardPayResult;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.PlaceOrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * 网络请求的结果解析器
 */
public class ResponseParser {
    private final Gson mGson;

    private static class Holder {
        private static final ResponseParser INSTANCE = new ResponseParser();
    }

    private ResponseParser() {
        mGson = new Gson();
    }

    public static ResponseParser getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Example: a body with "result":true, "msg":"ok" and an object in "data" from the login URL
     * yields RequestResult<LoginInfo>. The same body with data null, an array or no data key
     * yields a result carrying only result and msg. In that branch both keys must be present,
     * since JsonObject.get returns null for a missing key.
     */
    public <T> RequestResult<T> parseResponse(String api, String json) {
        RequestResult<T> requestResult;
        if (hasData(json)) {
            requestResult = mGson.fromJson(json, getType(api));
        } else {
            requestResult = new RequestResult<>();
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            requestResult.setResult(jsonObject.get("result").getAsBoolean());
            requestResult.setMsg(jsonObject.get("msg").getAsString());
        }
        return requestResult;
    }

    /**
     * Lines are appended without separators, which leaves JSON content intact. An IOException
     * while reading is logged, and whatever was read so far is still parsed. The reader is closed
     * in every case.
     */
    public <T> RequestResult<T> parseResponse(String api, InputStream is) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String s;
            while ((s = reader.readLine()) != null) {
                builder.append(s);
            }
        } catch (IOException e) {
            Logger.e(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return parseResponse(api, builder.toString());
    }

    /**
     * Parses the body a second time just to inspect data. A missing key gives null and a
     * NullPointerException, while JSON null, arrays and primitives make getAsJsonObject throw; all
     * of these are caught and mean false.
     */
    private boolean hasData(String response) {
        JsonObject result = new JsonParser().parse(response).getAsJsonObject();
        JsonElement data = result.get("data");

        try {
            //数据为null时返回非JsonObject
            data.getAsJsonObject();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Type getType(String api) {
        Type type = null;

        // The URL must start with WebApi.BASE_URL; the prefix is cut off so that only the endpoint
        // path is matched below.
        api = api.substring(WebApi.BASE_URL.length());

        switch (api) {
            case "Api/Common/SdkInit":
            case "Api/Common/FusionInit":
                type = new TypeToken<RequestResult<InitInfo>>() {
                }.getType();
                break;
            case "Api/Common/Login":
            case "Api/Common/Register":
            case "Api/Common/FBLogin":
            case "Api/Common/FusionLogin":
                type = new TypeToken<RequestResult<LoginInfo>>() {
                }.getType();
                break;
            case "Api/Member/GetPay":
                type = new TypeToken<RequestResult<PayConfig>>() {
                }.getType();
                break;
            case "Api/Member/CenterToPay":
                type = new TypeToken<RequestResult<OrderInfo>>() {
                }.getType();
                break;
            case "Api/Member/FusionPay":
                type = new TypeToken<RequestResult<PlaceOrderInfo>>() {
                }.getType();
                break;
            case "Api/Common/SdkUpdate":
                type = new TypeToken<RequestResult<AppUpdateInfo>>() {
                }.getType();
                break;
            case "Api/Mycard/getAuthCode":
                type = new TypeToken<RequestResult<MyCardOrderInfo>>() {
                }.getType();
                break;
            case "Api/Mycard/checkMycardPay":
                type = new TypeToken<RequestResult<MyCardPayResult>>() {
                }.getType();
                break;
            case "Api/PayBack/getPayconfig":
                type = new TypeToken<RequestResult<CurrencyConvertResult>>() {
                }.getType();
                break;
            case "Api/Rolemember/Roleinfo":
            case "Api/Common/RequestSMS":
            case "Api/Member/Loginout":
                type = new TypeToken<RequestResult<Object>>() {
                }.getType();
                break;
            // Unlisted paths also map to RequestResult<Object>, where Gson fills data with a
            // generic map instead of a model class.
            default:
                type = new TypeToken<RequestResult<Object>>() {
                }.getType();
                break;
        }

        return type;
    }
}
