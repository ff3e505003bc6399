/*
 * Pairs an HTTP status code with the parsed result that HttpClientCall builds; the package-private
 * constructor keeps creation inside this package.
 */
package com.galrelor.http.httpClient;

import com.galrelor.model.response.RequestResult;

/**
 * HttpClient 请求的响应：状态码，以及 2xx 时解析出的结果
 */
public class Response<T> {
    private final int mStatusCode;
    private final RequestResult<T> mResult;

    Response(int statusCode, RequestResult<T> result) {
        mStatusCode = statusCode;
        mResult = result;
    }

    public boolean isSuccessful() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }

    /**
     * Null for every non-2xx status, because only 2xx bodies are parsed.
     */
    public RequestResult<T> getResult() {
        return mResult;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
