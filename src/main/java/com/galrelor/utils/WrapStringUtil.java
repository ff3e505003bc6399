/*
 * Fetches a string resource by name from the application context, so callers need no Context of
 * their own.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.common.EJYXApplication;
import com.galrelor.fusion_base.utils.ResIdUtil;

public class WrapStringUtil {

    /**
     * 按资源名从 Application 取字符串，有参数时格式化
     */
    public static String getString(String resName, Object... formatArgs) {
        Context context = EJYXApplication.getAppContext();
        int id = ResIdUtil.getStringId(context, resName);
        // A null or empty argument array picks the unformatted getString, so a plain string is
        // returned without format processing.
        return formatArgs == null || formatArgs.length == 0 ? context.getString(id) : context.getString(id, formatArgs);
    }
}
