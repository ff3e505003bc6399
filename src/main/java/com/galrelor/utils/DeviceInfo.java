/*
 * Each getter queries the system afresh through the application context; only getUuid's fallback
 * id is kept, and one shared instance comes from a lazily loaded holder.
 */
package com.galrelor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galrelor.common.EJYXApplication;

import java.util.UUID;

/**
 * 设备信息，通过 EJYXApplication.getAppContext() 读取；取不到的值返回空串
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfo {

    private static final String PREF_NAME = "ej_device";
    private static final String KEY_UUID = "uuid";

    private static class Holder {
        private static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return Holder.INSTANCE;
    }

    private Context context() {
        return EJYXApplication.getAppContext();
    }

    /**
     * ANDROID_ID，为空时使用保存在 SharedPreferences 中的随机 UUID
     */
    public String getUuid() {
        // ANDROID_ID wins whenever it is non-empty, so the stored fallback is used only on devices
        // that return none.
        String uuid = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(uuid)) {
            SharedPreferences preferences = context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            uuid = preferences.getString(KEY_UUID, null);
            // Generated once and saved with apply, an asynchronous write; later calls, even before
            // it lands, read the same value from the in-memory preferences.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_UUID, uuid).apply();
            }
        }
        return uuid;
    }

    public String getImei() {
        // A SecurityException when the phone permission is missing, or any other failure, gives an
        // empty string.
        try {
            return nonNull(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return nonNull(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 屏幕分辨率，如 1080x1920
     */
    public String getDeviceScreen() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        // Uses the current orientation, so the same 1080x1920 screen reads 1920x1080 in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getSerialId() {
        // Build fields are read directly; only null is mapped, and other placeholder values pass
        // through.
        return nonNull(Build.SERIAL);
    }

    public String getSystemInfo() {
        return nonNull(Build.DISPLAY);
    }

    public String getSystemVer() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public String getAppVersion() {
        try {
            return nonNull(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public String getModel() {
        return nonNull(Build.MODEL);
    }

    public String getMac() {
        try {
            // Also covers a null WifiManager or connection info, since the resulting exception is
            // caught.
            WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            return nonNull(wifiManager.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        // Maps null to empty so callers can build request strings without null checks.
        return value == null ? "" : value;
    }
}
