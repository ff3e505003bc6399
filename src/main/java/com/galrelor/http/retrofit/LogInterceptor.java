/*
 * Logs every request made through the OkHttp client. It captures the request body as text, times
 * the exchange, reads the whole response, hands an HttpLogDetails record to the wrapped IHttpLog,
 * and returns a rebuilt response. The class is itself an IHttpLog and forwards log calls to the
 * delegate given at construction.
 */
package com.galrelor.http.retrofit;

import com.galrelor.fusion_base.utils.StringUtil;
import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.apache.commons.codec.Charsets;

public class LogInterceptor implements IHttpLog, Interceptor {
    private IHttpLog mLog;

    public LogInterceptor(IHttpLog log) {
        this.mLog = log;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        long startTime = System.currentTimeMillis();
        String params = getRequestParams(requestBody);
        // Form bodies arrive percent-encoded, and decoding makes them readable. When params is
        // null (a multipart or empty body), decode throws, the exception is swallowed, and null is
        // logged.
        try {
            // 解析成可读文本
            params = URLDecoder.decode(params, "utf-8");
        } catch (Exception e) {
        }
        Response response = chain.proceed(chain.request());
        // A response body can be read only once, so it is buffered into a string here and a fresh
        // body is created from it at the end; without that, the caller would find the body already
        // consumed.
        String resp = response.body().string();
        long elapsedTime = System.currentTimeMillis() - startTime;

        HttpLogDetails details = new HttpLogDetails();
        details.setUrl(request.url().toString())
                .setMethod(request.method())
                .setParams(params)
                .setMessage(response.message())
                .setCode(String.valueOf(response.code()))
                .setResponse(StringUtil.smartUnicodeToString(resp))
                .setElapsedTime(elapsedTime);
        log(details);
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), resp)).build();
    }

    private String getRequestParams(RequestBody requestBody) throws IOException {
        Buffer requestBuffer = new Buffer();
        if (requestBody != null) {
            requestBody.writeTo(requestBuffer);
            Charset charset = null;
            MediaType contentType = requestBody.contentType();
            // Multipart bodies are written into the buffer above but never rendered as text; for
            // other bodies, a content type without a charset falls back to UTF-8.
            if (contentType != null && !contentType.subtype().equals("form-data")) {
                charset = contentType.charset(Charsets.UTF_8);
            }

            if (charset != null) {
                return requestBuffer.readString(charset);
            }
        }
        return null;
    }

    @Override
    public void log(HttpLogDetails details) {
        if (mLog != null) {
            mLog.log(details);
        }
    }
}
