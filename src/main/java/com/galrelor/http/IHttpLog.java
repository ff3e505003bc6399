/*
 * Receives one HttpLogDetails for each request that got a response.
 */
package com.galrelor.http;

/**
 * 网络请求日志输出接口
 */
public interface IHttpLog {
    void log(HttpLogDetails details);
}
