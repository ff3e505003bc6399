/*
 * Sends each SDK call as a request to its matching WebApi URL through HttpClientRequester, and
 * routes every reply into two shared handlers. The private onResponse separates transport success
 * from business success. A successful response whose RequestResult reports true goes to onSuccess.
 * If the result reports false, onFailure gets the server's message. A failed response goes to
 * onError with a localized network-failure string. onError handles thrown exceptions: it logs them
 * and reports the same string. Every endpoint method except uploadFile follows one pattern and
 * differs only in its URL. The two-argument requester overload always uses POST.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps no fields, so calls share no state. Each call creates a new anonymous listener that holds
 * only the caller's listener.
 */
public class HttpClientApiRequest extends AbsHttpApiRequest {
    /**
     * With a null listener the method returns before reading the response, so the reply is dropped
     * and nothing is logged.
     */
    private <T> void onResponse(Response<T> response, HttpRequestListener listener) {
        if (listener == null) {
            return;
        }

        // isSuccessful is checked first. The RequestResult is read only when the transport
        // succeeded.
        if (response.isSuccessful()) {
            RequestResult<T> result = response.getResult();
            // result.isResult() is the server's own success flag. A transport success can still
            // end in onFailure with result.getMsg().
            if (result.isResult()) {
                listener.onSuccess(result);
            } else {
                listener.onFailure(result.getMsg());
            }
        } else {
            // The status code is only logged. The listener gets the same localized text it would
            // get for an exception, so callers cannot tell the two cases apart.
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            Logger.w("errorCode: %d, msg: %s", response.getStatusCode(), msg);
            listener.onError(msg);
        }
    }

    /**
     * The throwable is logged even when the listener is null, whereas onResponse returns early
     * without logging.
     */
    private void onError(Throwable e, HttpRequestListener listener) {
        Logger.e(e);
        if (listener != null) {
            listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }

    @Override
    public void uploadFile(Context ctx, String sessid, File file, HttpRequestListener listener){
        try {
            List<Part> parts = new ArrayList<>();
            // Form field names "sessid" and "avatar" are sent exactly as written, so the server
            // must expect these names.
            parts.add(new StringPart("sessid", sessid, "utf-8"));
            // A FileNotFoundException thrown while building the parts is caught below. In that
            // case nothing is sent and the listener gets the network error.
            parts.add(new FilePart("avatar", file, "multipart/form-data", "utf-8"));

            // toArray(new Part[]{}) creates the typed Part array that upload expects.
            HttpClientRequester.upload(ctx, WebApi.getApiUploadPortrait(), parts.toArray(new Part[]{}), new HttpClientListener() {
                @Override
                public void onError(Throwable e) {
                    // The enclosing-class qualifier is needed because the anonymous class declares
                    // its own one-argument onError, which would otherwise hide the two-argument
                    // helper.
                    HttpClientApiRequest.this.onError(e, listener);
                }

                @Override
                public <T> void onResponse(Response<T> response) {
                    // The response type T is whatever the requester delivers; it is passed on
                    // unchanged.
                    HttpClientApiRequest.this.onResponse(response, listener);
                }
            });
        } catch (FileNotFoundException e) {
            onError(e, listener);
        }
    }

    /**
     * Sends params to the SdkUpdate path.
     */
    @Override
    public void checkUpdate(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiUpdate(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the PayBack getPayconfig path through getApiCurrencyConvert.
     */
    @Override
    public void currencyConvert(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiCurrencyConvert(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the FB login path.
     */
    @Override
    public void fbLogin(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiFbLogin(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the FusionInit path.
     */
    @Override
    public void fusionInit(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiFusionInit(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * The method is named for verifying, but it uses the FusionLogin path.
     */
    @Override
    public void fusionLoginVerify(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiFusionLogin(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Places an order through the FusionPay path.
     */
    @Override
    public void fusionPlaceOrder(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiFusionPay(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the MyCard getAuthCode path.
     */
    @Override
    public void getAuthCode(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiAuthCode(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the Member GetPay path.
     */
    @Override
    public void getPayConfig(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiGetPayConfig(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * The verify code is requested through the RequestSMS path.
     */
    @Override
    public void getVerifyCode(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiSms(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the Google payBack path.
     */
    @Override
    public void googlePayCallback(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiGooglePayCallback(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Initialization uses the SdkInit path.
     */
    @Override
    public void initConfig(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiInit(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the plain login path, not the fusion one.
     */
    @Override
    public void login(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiLogin(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the Loginout path.
     */
    @Override
    public void logout(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiLogout(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the MyCard checkMycardPay path.
     */
    @Override
    public void mycardPayCallback(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiMycardPayCallback(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to CenterToPay, which is separate from fusionPlaceOrder's FusionPay path.
     */
    @Override
    public void pay(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiPay(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the VerBack path through getApiSdkPayCallback, not through Google or MyCard.
     */
    @Override
    public void payCallback(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiSdkPayCallback(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the Register path.
     */
    @Override
    public void register(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiRegister(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

    /**
     * Sends params to the Rolemember Roleinfo path.
     */
    @Override
    public void uploadRoleInfo(Context ctx, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(ctx, WebApi.getApiRoleInfo(), params, new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }
        });
    }

}
