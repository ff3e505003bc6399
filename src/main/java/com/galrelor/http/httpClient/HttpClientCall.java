/*
 * Runs one HTTP exchange on a new thread for each request() call. A subclass's write sets headers
 * and body after the method is set and before getResponseCode sends the request; a 2xx body is
 * read fully into memory so the same bytes can be logged as UTF-8 text and parsed. Every outcome
 * reaches the listener on the main looper: onResponse with the status and parsed result, or
 * onError with any exception thrown on the way.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.os.Handler;

import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;
import com.galrelor.http.ResponseParser;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.model.response.RequestResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpClientRequest 与 HttpClientUpload 的公共部分：在后台线程发送请求，2xx 的响应体交给
 * ResponseParser 解析，记录日志，再在主线程回调 listener
 */
abstract class HttpClientCall<T> {
    private final Handler mHandler;
    private final String mUrl;
    private final String mMethod;
    private final IHttpLog mLog;
    private final HttpClientListener mListener;

    HttpClientCall(Context context, String url, String method, IHttpLog log, HttpClientListener listener) {
        // Binding the Handler to the context's main looper is what moves the listener calls off
        // the worker thread.
        mHandler = new Handler(context.getMainLooper());
        mUrl = url;
        mMethod = method;
        mLog = log;
        mListener = listener;
    }

    /**
     * 设置请求头并写出请求体，返回日志中记录的参数文本
     */
    abstract String write(HttpURLConnection conn) throws IOException;

    public void request() {
        new Thread(() -> {
            try {
                long startTime = System.currentTimeMillis();
                HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                conn.setRequestMethod(mMethod);
                // Must run before getResponseCode, which sends the request and reads the status;
                // setting headers after the connection is made would throw.
                String params = write(conn);
                int code = conn.getResponseCode();
                byte[] body = null;
                // Bodies of non-2xx responses are not read, so body stays null and so does the
                // result.
                if (code >= 200 && code < 300) {
                    try (InputStream is = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = is.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        body = out.toByteArray();
                    }
                }
                if (mLog != null) {
                    mLog.log(new HttpLogDetails().setUrl(mUrl)
                            .setMethod(mMethod)
                            .setParams(params)
                            .setMessage(conn.getResponseMessage())
                            .setCode(String.valueOf(code))
                            .setResponse(body == null ? null : new String(body, "UTF-8"))
                            .setElapsedTime(System.currentTimeMillis() - startTime));
                }
                // A non-2xx status still goes to onResponse, not onError, so listeners must check
                // isSuccessful; a 500 arrives as Response(500, null).
                RequestResult<T> result = body == null ? null
                        : ResponseParser.getInstance().parseResponse(mUrl, new ByteArrayInputStream(body));
                Response<T> response = new Response<>(code, result);
                mHandler.post(() -> mListener.onResponse(response));
            } catch (Exception e) {
                mHandler.post(() -> mListener.onError(e));
            }
        }).start();
    }
}
