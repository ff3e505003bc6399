/*
 * Uploads an array of multipart Parts by POST on top of HttpClientCall. Its Builder sets url,
 * parts, log and listener, with the method fixed to POST; write picks a fresh boundary, declares
 * it in the Content-Type header, lets each Part write itself using it, and ends the body with the
 * closing delimiter.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.android.internal.http.multipart.Part;
import com.galrelor.http.IHttpLog;
import com.galrelor.listener.HttpClientListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式 POST 各个 Part 的上传请求
 */
public class HttpClientUpload<T> extends HttpClientCall<T> {
    private final Part[] mParts;

    private HttpClientUpload(Builder<T> builder) {
        super(builder.context, builder.url, "POST", builder.log, builder.listener);
        mParts = builder.parts;
    }

    /**
     * 与 LogInterceptor 一样，multipart 请求体不记入日志
     */
    @Override
    String write(HttpURLConnection conn) throws IOException {
        // A random UUID for each request serves as the boundary, making a clash with part content
        // unlikely.
        String boundary = UUID.randomUUID().toString();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            // A null parts array throws here and reaches the listener through onError.
            for (Part part : mParts) {
                part.send(out, boundary);
            }
            // The closing delimiter is the boundary between two pairs of dashes followed by CRLF,
            // and it must follow the last part for the body to be complete.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        // Returning null makes the log record show "params: null" for uploads.
        return null;
    }

    public static class Builder<T> {
        private final Context context;
        private String url;
        private Part[] parts;
        private IHttpLog log;
        private HttpClientListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> parts(Part[] parts) {
            this.parts = parts;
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

        public HttpClientUpload<T> build() {
            return new HttpClientUpload<>(this);
        }
    }
}
