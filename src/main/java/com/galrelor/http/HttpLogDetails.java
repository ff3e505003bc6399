/*
 * Collects one request's details through chained setters and renders them as multi-line text in
 * toString.
 */
package com.galrelor.http;

/**
 * 一次网络请求的日志记录
 */
public class HttpLogDetails {
    private String mUrl;
    private String mMethod;
    private String mParams;
    private String mMessage;
    private String mCode;
    private String mResponse;
    private long mElapsedTime;

    /**
     * Each setter returns this, so a record can be built in one expression, as HttpClientCall
     * does.
     */
    public HttpLogDetails setUrl(String url) {
        mUrl = url;
        return this;
    }

    public HttpLogDetails setMethod(String method) {
        mMethod = method;
        return this;
    }

    public HttpLogDetails setParams(String params) {
        mParams = params;
        return this;
    }

    public HttpLogDetails setMessage(String message) {
        mMessage = message;
        return this;
    }

    public HttpLogDetails setCode(String code) {
        mCode = code;
        return this;
    }

    public HttpLogDetails setResponse(String response) {
        mResponse = response;
        return this;
    }

    public HttpLogDetails setElapsedTime(long elapsedTime) {
        mElapsedTime = elapsedTime;
        return this;
    }

    @Override
    public String toString() {
        // Unset fields print as "null" and the time as 0; for example POST, 120 ms, code 200 and
        // message OK give "POST <url> (120ms)", then "params: ...", then "response: 200 OK", then
        // the body on its own line.
        return mMethod + " " + mUrl + " (" + mElapsedTime + "ms)\nparams: " + mParams
                + "\nresponse: " + mCode + " " + mMessage + "\n" + mResponse;
    }
}
