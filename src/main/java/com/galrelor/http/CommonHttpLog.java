/*
 * Sends each HttpLogDetails to Logger at debug level as a %s argument, so its text is never parsed
 * as a format string.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;

/**
 * 通过 Logger 输出网络请求日志
 */
public class CommonHttpLog implements IHttpLog {
    @Override
    public void log(HttpLogDetails details) {
        Logger.d("%s", details);
    }
}
