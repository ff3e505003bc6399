/*
 * Reads the targetSdkVersion the app declares, from its ApplicationInfo.
 */
package com.galrelor.fusion_permission.utils;

import android.content.Context;

public class VersionUtil {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
