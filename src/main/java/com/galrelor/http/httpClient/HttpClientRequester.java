/*
 * Static entry points that configure an HttpClientRequest or HttpClientUpload builder and start
 * the request at once. Each call gets its own builder and its own CommonHttpLog, so calls share no
 * state. The two-argument request overload always uses POST.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.android.internal.http.multipart.Part;
import com.galrelor.http.CommonHttpLog;
import com.galrelor.listener.HttpClientListener;

import java.util.Map;

public class HttpClientRequester {
    private HttpClientRequester(Context context, String url, String method,
                                Map<String, String> params, HttpClientListener listener) {
    }

    public static class Builder<T> {
        private Context context;
        private String url;
        private String method;
        Map<String, String> params;
        HttpClientListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder listener(HttpClientListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpClientRequester build() {
            // A null or empty method falls back to POST, the same default the static overload
            // uses.
            if (TextUtils.isEmpty(method)) {
                method = "POST";
            }

            return new HttpClientRequester(context, url, method, params, listener);
        }
    }

    /**
     * Configures the upload builder with the given parts and fires it.
     */
    public static <T> void upload(Context context, String url,
                                  Part[] parts, HttpClientListener listener) {
        new HttpClientUpload.Builder<T>(context)
                .url(url)
                .parts(parts)
                .log(new CommonHttpLog())
                .listener(listener)
                .build()
                .request();
    }

    /**
     * Fixes the method to "POST" and delegates to the five-argument overload.
     */
    public static <T> void request(Context context, String url,
                                   Map<String, String> params, HttpClientListener listener) {
        request(context, url, "POST", params, listener);
    }

    /**
     * The method string is passed through unchecked. Nothing here supplies a fallback when it is
     * empty.
     */
    public static <T> void request(Context context, String url, String method,
                                   Map<String, String> params, HttpClientListener listener) {
        new HttpClientRequest.Builder<T>(context)
                .url(url)
                .method(method)
                .params(params)
                .log(new CommonHttpLog())
                .listener(listener)
                .build()
                .request();
    }
}
