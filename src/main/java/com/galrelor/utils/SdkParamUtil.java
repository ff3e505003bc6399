/*
 * Resolves the agent through a chain of ParameterHandler lookups and falls back to a fixed
 * default.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.config.AssetParameterHandler;
import com.galrelor.config.ParameterHandler;

public class SdkParamUtil {

    private static final String KEY_AGENT = "AGENT";

    /**
     * 依次从 ejyx.properties、渠道 BuildConfig、融合 BuildConfig 读取 agent，都没有时使用默认值
     */
    public static String getAgent(Context context) {
        ParameterHandler handler = new AssetParameterHandler();
        // The second setNext is called on what the first returns, which links the fusion handler
        // after the channel one.
        handler.setNext(buildConfigHandler(AppConfig.Constance.CLASSNAME_CHANNEL_BUILD_CONFIG))
                .setNext(buildConfigHandler(AppConfig.Constance.CLASSNAME_FUSION_SDK_BUILD_CONFIG));
        String agent = handler.getParameter(KEY_AGENT);
        // Null means no handler in the chain had the key.
        return agent != null ? agent : AppConfig.Constance.DEFAULT_AGENT;
    }

    /**
     * Wraps BuildConfigReader for one class name. A value of any type becomes its string form, so
     * an Integer 12 gives "12"; a missing field gives null.
     */
    private static ParameterHandler buildConfigHandler(final String className) {
        return new ParameterHandler() {
            @Override
            protected String handle(String name) {
                Object value = BuildConfigReader.read(className, name);
                return value == null ? null : String.valueOf(value);
            }
        };
    }
}
