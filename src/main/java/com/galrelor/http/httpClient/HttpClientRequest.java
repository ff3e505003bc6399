/*
 * Sends a map of string parameters as a URL-encoded form body on top of HttpClientCall. The
 * Builder collects context, URL, method, parameters, log and listener, and build hands them to the
 * base constructor; request() later calls write on the worker thread to encode and send the map.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.galrelor.http.IHttpLog;
import com.galrelor.listener.HttpClientListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单（application/x-www-form-urlencoded）方式发送参数的请求
 */
public class HttpClientRequest<T> extends HttpClientCall<T> {
    private final Map<String, String> mParams;

    private HttpClientRequest(Builder<T> builder) {
        super(builder.context, builder.url, builder.method, builder.log, builder.listener);
        // The map is kept by reference, so whatever it holds when write runs is what gets sent.
        mParams = builder.params;
    }

    @Override
    String write(HttpURLConnection conn) throws IOException {
        StringBuilder form = new StringBuilder();
        if (mParams != null) {
            // Keys and values are UTF-8 URL-encoded and joined in the map's iteration order; {a="x
            // y", b="1&2"} gives "a=x+y&b=1%262". A null key or value makes URLEncoder throw,
            // which request() reports through onError.
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        // A null map still opens the output stream and sends an empty body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The log gets the decoded form, "a=x y&b=1&2" for the example above, which reads easily
        // but no longer shows where one value ends.
        return URLDecoder.decode(form.toString(), "UTF-8");
    }

    /**
     * Fields left unset stay null and are passed on as they are; url and listener are used without
     * checks when the request runs.
     */
    public static class Builder<T> {
        private final Context context;
        private String url;
        private String method;
        private Map<String, String> params;
        private IHttpLog log;
        private HttpClientListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public Builder<T> params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder<T> log(IHttpLog log) {
            this.log = log;
            return this;
        }

        public Builder<T> listener(HttpClientListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpClientRequest<T> build() {
            return new HttpClientRequest<>(this);
        }
    }
}
