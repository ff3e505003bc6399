/*
 * A loader Callback that sets the Logger tag and adds a console adapter that logs only when
 * AppConfig.isDebug() returns true.
 */
package com.galrelor.common;

import com.galrelor.config.AppConfig;
import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.Logger;
import com.galrelor.log.PrettyFormatStrategy;

class LogCallback implements ApplicationLoader.Callback {

    final EJYXApplication application;

    LogCallback(EJYXApplication application) {
        this.application = application;
    }

    @Override
    public void onExecute() {
        Logger.tag(AppConfig.Constance.LOG_TAG);
        Logger.addAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().build()) {


            // Ignores priority and tag. isDebug reads BuildConfig through reflection again on
            // every log call.
            @Override
            public boolean isLoggable(int priority, String tag) {
                // 仅在调试模式下输出日志
                return AppConfig.isDebug();
            }
        });
    }
}
