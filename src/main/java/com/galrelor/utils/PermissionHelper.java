/*
 * Two permission helpers: a dialog that names the missing permissions and leads to the app's
 * system details page, and a pass-through that starts EjPermissionActivity for folder access.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.fusion_permission.callback.FDocPermCallback;
import com.galrelor.widget.CommonDialog;

public class PermissionHelper {

    public interface Callback {
        void onFinish();
    }

    /**
     * 提示需要的权限：去设置则以 requestCode 打开应用详情页，结果回到 activity 的 onActivityResult；
     * 取消则执行 callback
     */
    public static void showPermissionDialog(final Activity activity, String[] permissions, final int requestCode, final Callback callback) {
        // Permissions are joined into the message with ", ", so {"a", "b"} gives "a, b".
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setMessage(WrapStringUtil.getString("ej_permission_dialog_msg", TextUtils.join(", ", permissions)))
                .setPositiveButton(WrapStringUtil.getString("ej_permission_dialog_settings"), v -> {
                    // The package Uri opens this app's own details page. callback is not run on
                    // this path, so the activity's onActivityResult for requestCode must carry on.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(WrapStringUtil.getString("ej_permission_dialog_cancel"), v -> callback.onFinish())
                .create();
        // Back or a tap outside ends the same way as the cancel button, running callback.
        dialog.setOnCancelListener(d -> callback.onFinish());
        dialog.show();
    }

    public static void requestDocPerm(Context context, String path, FDocPermCallback callback) {
        // DocumentsTest shows the callback gets the granted tree Uri, or null for an empty path.
        EjPermissionActivity.startActionOfDocPerm(context, path, callback);
    }
}
