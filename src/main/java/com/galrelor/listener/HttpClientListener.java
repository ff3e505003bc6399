/*
 * Receives the outcome of an HttpClientCall on the main looper; onResponse covers non-2xx statuses
 * too.
 */
package com.galrelor.listener;

import com.galrelor.http.httpClient.Response;

/**
 * HttpClient 请求回调：请求未完成时 onError，收到响应时 onResponse
 */
public interface HttpClientListener {
    void onError(Throwable e);

    <T> void onResponse(Response<T> response);
}
