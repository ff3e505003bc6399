/*
 * onFailure takes any object, so receivers convert it themselves, as the login fragment does with
 * String.valueOf.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 联网请求回调：服务器确认成功时 onSuccess，服务器拒绝时 onFailure，网络或状态码失败时 onError
 */
public interface HttpRequestListener {
    <T> void onSuccess(RequestResult<T> result);

    void onFailure(Object error);

    void onError(String error);
}
