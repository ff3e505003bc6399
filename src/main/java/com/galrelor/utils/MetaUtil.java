/*
 * Reads string values from manifest meta-data at application, activity, service or receiver level.
 * Each method asks PackageManager for the component info with GET_META_DATA and calls getString on
 * its metaData bundle. Any exception is logged at debug level and leaves the result null. That
 * includes an unknown component, or a component with no meta-data, whose metaData is null.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.galrelor.log.Logger;

public class MetaUtil {

    /**
     * 获取<application>节点下<meta-data android:name="" android:value=""/>的android:value对应值
     */
    public static String getApplicationMetaValue(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent or its value is not a String.
            // For example, a numeric android:value is stored as an Integer.
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the application meta-value of the %s", key);
        }
        return value;
    }

    /**
     * 获取<activity>节点下<meta-data android:name="" android:value=""/>的android:value对应值
     */
    public static String getActivityMetaValue(Activity activity, String key) {
        String value = null;
        try {
            // Looks the activity up by its own component name, so it reads the entry of the
            // activity instance passed in.
            ActivityInfo actInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            value = actInfo.metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the activity meta-value of the %s", key);
        }
        return value;
    }

    /**
     * 获取<service>节点下<meta-data android:name="" android:value=""/>的android:value对应值
     */
    public static String getServiceMetaValue(Service service, String key) {
        String value = null;
        try {
            // The component name comes from the service's runtime class. A value is found only
            // when that exact class is declared in the manifest.
            ComponentName componentName = new ComponentName(service, service.getClass());
            ServiceInfo serviceInfo = service.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
            value = serviceInfo.metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the service meta-value of the %s", key);
        }
        return value;
    }

    /**
     * 获取<receiver>节点下<meta-data android:name="" android:value=""/>的android:value对应值
     */
    public static String getReceiverMetaValue(Context context, Class<? extends BroadcastReceiver> receiver, String key) {
        String value = null;
        try {
            // Unlike the other lookups, the receiver is named by class, so no instance is needed.
            ComponentName componentName = new ComponentName(context, receiver);
            ActivityInfo actInfo = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            value = actInfo.metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the receiver meta-value of the %s", key);
        }
        return value;
    }
}
