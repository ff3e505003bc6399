/*
 * Implements the SDK's HTTP operations on Retrofit and OkHttp: the constructor builds one
 * ApiService proxy, and each public method fires the matching endpoint asynchronously and routes
 * the outcome to an HttpRequestListener. Every callback funnels into two private helpers, giving
 * three outcomes. If the server reports success, onSuccess receives the whole RequestResult. If
 * the server reports a rejection, onFailure receives its message. If the transport or the HTTP
 * status fails, onError receives a localized network message.
 */
package com.galrelor.http.retrofit;

import android.content.Context;

import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.CommonHttpLog;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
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
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiRequest extends AbsHttpApiRequest {
    /**
     * Created once in the constructor and reused by every request method, so all calls share one
     * OkHttpClient, with its connection pool and interceptor.
     */
    private ApiService mApiService;

    public RetrofitApiRequest() {
        // Converter factories are tried in the order added, so ResponseConverterFactory gets the
        // first chance to convert each body and Gson handles any type it declines. Retrofit also
        // requires WebApi.BASE_URL to end with a slash, or it throws here.
        mApiService = new Retrofit.Builder()
                .baseUrl(WebApi.BASE_URL)
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build().create(ApiService.class);
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As an application interceptor it sees each request once, before redirects and retries,
        // and it reads every response body fully into memory for logging.
        builder.addInterceptor(new LogInterceptor(new CommonHttpLog()));
        return builder.build();
    }

    @Override
    public void initConfig(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // enqueue returns immediately and runs the call on OkHttp's dispatcher threads; on
        // Android, Retrofit posts onResponse and onFailure to the main thread, so the listener
        // runs there.
        mApiService.initConfig(params)
                .enqueue(new Callback<RequestResult<InitInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<InitInfo>> call, Response<RequestResult<InitInfo>> response) {
                        // The qualified this is required because the anonymous Callback declares
                        // its own onResponse, which would otherwise hide the outer helper.
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<InitInfo>> call, Throwable t) {
                        // onFailure means no usable HTTP response arrived (a network error, a
                        // cancellation or a conversion exception); it is reported the same way as
                        // a non-2xx status.
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void fusionInit(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // Same flow as initConfig but on the FusionInit path; both parse into InitInfo, so
        // listeners receive the same result type.
        mApiService.fusionInit(params)
                .enqueue(new Callback<RequestResult<InitInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<InitInfo>> call, Response<RequestResult<InitInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<InitInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void checkUpdate(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // The listener receives a RequestResult holding AppUpdateInfo, and any decision about
        // updating is left to it.
        mApiService.checkUpdate(params)
                .enqueue(new Callback<RequestResult<AppUpdateInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<AppUpdateInfo>> call, Response<RequestResult<AppUpdateInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<AppUpdateInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void getVerifyCode(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // The payload is typed as Object: if Gson performs the conversion, the data becomes
        // generic maps, lists or primitives, so listeners should not cast it to a model class.
        mApiService.getVerifyCode(params)
                .enqueue(new Callback<RequestResult<Object>>() {
                    @Override
                    public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void register(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // register, login, fbLogin and fusionLoginVerify all resolve to LoginInfo, so one listener
        // implementation can handle any of them.
        mApiService.register(params)
                .enqueue(new Callback<RequestResult<LoginInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void login(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.login(params)
                .enqueue(new Callback<RequestResult<LoginInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void fbLogin(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.fbLogin(params)
                .enqueue(new Callback<RequestResult<LoginInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void fusionLoginVerify(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.fusionLoginVerify(params)
                .enqueue(new Callback<RequestResult<LoginInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });

    }

    @Override
    public void getPayConfig(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // The result carries PayConfig; nothing here chains this call to pay, so any ordering
        // between them is up to the caller.
        mApiService.getPayConfig(params)
                .enqueue(new Callback<RequestResult<PayConfig>>() {
                    @Override
                    public void onResponse(Call<RequestResult<PayConfig>> call, Response<RequestResult<PayConfig>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<PayConfig>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void pay(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.pay(params)
                .enqueue(new Callback<RequestResult<OrderInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<OrderInfo>> call, Response<RequestResult<OrderInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<OrderInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void fusionPlaceOrder(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // Unlike pay, this parses into PlaceOrderInfo from the sdk model package rather than a
        // response model.
        mApiService.fusionPlaceOrder(params)
                .enqueue(new Callback<RequestResult<PlaceOrderInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<PlaceOrderInfo>> call, Response<RequestResult<PlaceOrderInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<PlaceOrderInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void payCallback(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // With an Object payload, these callbacks convey their outcome only through isResult and
        // getMsg in the shared onResponse helper.
        mApiService.payCallback(params)
                .enqueue(new Callback<RequestResult<Object>>() {
                    @Override
                    public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void googlePayCallback(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.googlePayCallback(params)
                .enqueue(new Callback<RequestResult<Object>>() {
                    @Override
                    public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void getAuthCode(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.getAuthCode(params)
                .enqueue(new Callback<RequestResult<MyCardOrderInfo>>() {
                    @Override
                    public void onResponse(Call<RequestResult<MyCardOrderInfo>> call, Response<RequestResult<MyCardOrderInfo>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<MyCardOrderInfo>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void mycardPayCallback(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.mycardPayCallback(params)
                .enqueue(new Callback<RequestResult<MyCardPayResult>>() {
                    @Override
                    public void onResponse(Call<RequestResult<MyCardPayResult>> call, Response<RequestResult<MyCardPayResult>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<MyCardPayResult>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void uploadFile(Context context, String sessionId, File file, final HttpRequestListener listener) {
        // Builds a form-type multipart body only to collect its parts; the session id goes in as a
        // plain text field named sessid.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sessid", sessionId);

        // The file is read when the request body is written, not here, so it must still exist and
        // be readable then; an IOException raised while writing it surfaces as onFailure.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The file part is named avatar and uses the file's own name as its filename.
        builder.addFormDataPart("avatar", file.getName(), fileRequestBody);

        // Only the parts are passed on, and Retrofit's multipart handling rebuilds the outer body
        // with its own boundary. LogInterceptor then copies that whole body, file included, into
        // memory before discarding it as form-data.
        List<MultipartBody.Part> parts = builder.build().parts();

        mApiService.uploadFile(parts)
                .enqueue(new Callback<RequestResult<Object>>() {
                    @Override
                    public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void currencyConvert(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.currencyConvert(params)
                .enqueue(new Callback<RequestResult<CurrencyConvertResult>>() {
                    @Override
                    public void onResponse(Call<RequestResult<CurrencyConvertResult>> call, Response<RequestResult<CurrencyConvertResult>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<CurrencyConvertResult>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void uploadRoleInfo(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.uploadRoleInfo(params)
                .enqueue(new Callback<RequestResult<Object>>() {
                    @Override
                    public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                        onError(t, listener);
                    }
                });
    }

    @Override
    public void logout(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // A null listener is allowed here as everywhere: the request is still sent and failures
        // are still logged through Logger, but no outcome is delivered.
        mApiService.logout(params)
                .enqueue(new Callback<RequestResult<Object>>() {
                    @Override
                    public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                        RetrofitApiRequest.this.onResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                        onError(t, listener);
                    }
                });

    }

    /**
     * Chooses among the three outcomes. For example, HTTP 200 with a body whose isResult() is
     * false calls onFailure(body.getMsg()). HTTP 500 calls onError with the localized network
     * message, whatever the error body says. HTTP 200 with a null body calls no listener method.
     */
    private <T> void onResponse(Response<RequestResult<T>> response, HttpRequestListener listener) {
        // A null listener drops the response without reading its body.
        if (listener == null) {
            return;
        }
        // isSuccessful covers statuses 200 to 299; OkHttp has already followed any redirects.
        if (response.isSuccessful()) {
            RequestResult<T> body = response.body();
            // The body is null when the converter produced nothing, for example on a 204 or 205
            // reply, which Retrofit never converts; in that case no listener method is invoked.
            if (body != null) {
                if (body.isResult()) {
                    // The whole wrapper is passed on, not just the payload, so listeners unwrap
                    // the typed data themselves.
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(body.getMsg());
                }
            }
        } else {
            // Error bodies are not parsed: every non-2xx status maps to the same localized string,
            // and only the numeric code reaches the log.
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            Logger.w("errorCode: %d, msg: %s", response.code(), msg);
            listener.onError(msg);
        }
    }

    private void onError(Throwable t, HttpRequestListener listener) {
        // This is logged before the null-listener check, so failures are recorded even for
        // requests nobody listens to.
        Logger.e(t);
        if (listener != null) {
            // The Throwable's own message never reaches the listener; it gets the same string as
            // for a non-2xx response, so listeners cannot tell the two cases apart.
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            listener.onError(msg);
        }
    }
}
