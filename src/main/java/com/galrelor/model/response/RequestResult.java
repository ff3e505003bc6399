/*
 * Generic server envelope; Gson fills data as T only when given the full parameterized type,
 * otherwise objects inside data come back as maps.
 */
package com.galrelor.model.response;

/**
 * 服务器返回的统一结构 {"result":…, "msg":…, "data":…}
 */
public class RequestResult<T> {
    private boolean result;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
