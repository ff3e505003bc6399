/*
 * Checks runtime permissions through ContextCompat and asks for them through ActivityCompat.
 * requestPermissions stores the callback in a static field before asking, and the activity must
 * forward its onRequestPermissionsResult here, where the results are split into granted and denied
 * lists for that callback. Only one callback is held at a time, so a later request replaces the
 * callback of an earlier one.
 */
package com.galrelor.fusion_permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galrelor.fusion_permission.callback.FPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查与申请；申请时的回调保存到 onRequestPermissionsResult 使用
 */
public class FPermissions {

    /**
     * Set by requestPermissions and never cleared here; the request code is passed on to it but
     * not used to match a result to its request.
     */
    private static FPermissionCallback sCallback;

    /**
     * @return 全部已授予时为 true
     */
    public static boolean checkPermissions(Context context, String[] perms) {
        // A null or empty array yields no denied entries, so it counts as all granted.
        return getDeniedPermissions(context, perms).isEmpty();
    }

    public static void requestPermissions(Activity activity, String[] perms, int requestCode, FPermissionCallback callback) {
        sCallback = callback;
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * 有授予的权限时回调 onPermissionsGranted；onPermissionsDenied 总是回调（列表可为空），
     * 调用方以它作为申请结束
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Expects grantResults to be at least as long as permissions; for example CAMERA granted
        // and RECORD_AUDIO denied give onPermissionsGranted with [CAMERA] and then
        // onPermissionsDenied with [RECORD_AUDIO], while empty arrays fire only
        // onPermissionsDenied with an empty list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Results that arrive with no stored callback are dropped once the lists are built.
        if (sCallback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            sCallback.onPermissionsGranted(requestCode, granted);
        }
        sCallback.onPermissionsDenied(requestCode, denied);
    }

    /**
     * 被拒绝的权限中是否有不再弹出申请提示的权限
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        // Returns true on the first permission for which no rationale would be shown and false for
        // an empty list; it is meant for permissions that were just denied.
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getGrantedPermissions(Context context, String[] perms) {
        return filter(context, perms, true);
    }

    public static List<String> getDeniedPermissions(Context context, String[] perms) {
        return filter(context, perms, false);
    }

    private static List<String> filter(Context context, String[] perms, boolean granted) {
        List<String> result = new ArrayList<>();
        if (perms != null) {
            for (String perm : perms) {
                // Keeps perm when its grant state equals the granted flag, so this one loop builds
                // both the granted and the denied lists.
                if ((ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) == granted) {
                    result.add(perm);
                }
            }
        }
        return result;
    }
}
