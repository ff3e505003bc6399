/*
 * Declares the server endpoints as a Retrofit interface. Each method maps to one POST path, which
 * is resolved against the base URL set when RetrofitApiRequest builds the proxy. Each returns an
 * unexecuted Call whose body is parsed into a RequestResult wrapping that endpoint's payload type.
 * Every endpoint except the avatar upload sends its parameters as a URL-encoded form built from a
 * string map. The interface holds no state, and every Call is enqueued by RetrofitApiRequest.
 */
package com.galrelor.http.retrofit;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * Every form endpoint follows this pattern: each map entry becomes one form field, and
     * Retrofit rejects the call with an exception if a key or value is null, so callers must fill
     * the map with non-null strings.
     */
    @FormUrlEncoded
    @POST("Api/Common/SdkInit")
    Call<RequestResult<InitInfo>> initConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FusionInit")
    Call<RequestResult<InitInfo>> fusionInit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/SdkUpdate")
    Call<RequestResult<AppUpdateInfo>> checkUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/RequestSMS")
    Call<RequestResult<Object>> getVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/Register")
    Call<RequestResult<LoginInfo>> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/Login")
    Call<RequestResult<LoginInfo>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FBLogin")
    Call<RequestResult<LoginInfo>> fbLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FusionLogin")
    Call<RequestResult<LoginInfo>> fusionLoginVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/GetPay")
    Call<RequestResult<PayConfig>> getPayConfig(@FieldMap Map<String, String> params);

    /**
     * This returns OrderInfo while fusionPlaceOrder below returns PlaceOrderInfo; the listener
     * receives whichever type the generic RequestResult is parsed into.
     */
    @FormUrlEncoded
    @POST("Api/Member/CenterToPay")
    Call<RequestResult<OrderInfo>> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/FusionPay")
    Call<RequestResult<PlaceOrderInfo>> fusionPlaceOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/PayBack/VerBack")
    Call<RequestResult<Object>> payCallback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Google/payBack")
    Call<RequestResult<Object>> googlePayCallback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Mycard/getAuthCode")
    Call<RequestResult<MyCardOrderInfo>> getAuthCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Mycard/checkMycardPay")
    Call<RequestResult<MyCardPayResult>> mycardPayCallback(@FieldMap Map<String, String> params);

    /**
     * This takes prebuilt parts rather than a map, so the caller assembles the form fields and the
     * file; Retrofit wraps them in its own multipart body.
     */
    @Multipart
    @POST("Api/Game/avatarUpload")
    Call<RequestResult<Object>> uploadFile(@Part List<MultipartBody.Part> file);

    @FormUrlEncoded
    @POST("Api/PayBack/getPayconfig")
    Call<RequestResult<CurrencyConvertResult>> currencyConvert(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Rolemember/Roleinfo")
    Call<RequestResult<Object>> uploadRoleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/Loginout")
    Call<RequestResult<Object>> logout(@FieldMap Map<String, String> params);
}
