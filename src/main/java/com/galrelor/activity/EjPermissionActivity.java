/*
 * Runs runtime permission or document access requests in a short-lived full-screen activity and
 * reports the outcome through callbacks held in static fields. The startAction variants set the
 * request type extra, and onCreate branches on it. Common requests go through FPermissions or a
 * PermissionHelper dialog and end in requestResult. Document requests go through
 * FDocumentPermission and end in onDocPermResult. Both end points call the stored callback, if
 * there is one, and finish the activity, and all requests share one request code.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.galrelor.fusion_permission.FDocumentPermission;
import com.galrelor.fusion_permission.FPermissions;
import com.galrelor.fusion_permission.callback.FDocPermCallback;
import com.galrelor.fusion_permission.callback.FPermissionCallback;
import com.galrelor.fusion_permission.utils.VersionUtil;
import com.galrelor.listener.RequestPermissionCallback;
import com.galrelor.log.Logger;
import com.galrelor.utils.PermissionHelper;

import java.util.List;

public class EjPermissionActivity extends Activity implements FDocPermCallback, FPermissionCallback {

    public static final String EXTRA_REQUEST_TYPE = "extra_type";
    public static final String EXTRA_PERMISSIONS = "extra_permissions";
    public static final String EXTRA_PATH = "extra_path";
    /**
     * 请求权限
     */
    public static final int TYPE_COMMON = 1;
    /**
     * 请求文档权限
     */
    public static final int TYPE_DOCUMENT = 2;

    public static final int REQUEST_CODE = 0x65;

    /**
     * These fields are static so a callback outlives the call that starts the new activity
     * instance. Each startAction with a callback replaces the stored one, and the overload without
     * a callback leaves the earlier one in place.
     */
    private static RequestPermissionCallback sRequestPermissionCallback;
    private static FDocPermCallback sDocPermCallback;

    private String[] mRequestPermissions;
    private int mRequestType;

    public static void startAction(Context context, String[] permissions) {
        Intent intent = new Intent(context, EjPermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, TYPE_COMMON);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String[] permissions, RequestPermissionCallback callback) {
        sRequestPermissionCallback = callback;
        startAction(context, permissions);
    }

    public static void startActionOfDocPerm(Context context, String path, FDocPermCallback callback) {
        sDocPermCallback = callback;

        //从其他Fragment中直接启动，必须将FLAG_ACTIVITY_NEW_TASK标志位赋予intent
        Intent intent = new Intent(context, EjPermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, TYPE_DOCUMENT);
        intent.putExtra(EXTRA_PATH, path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        mRequestType = intent.getIntExtra(EXTRA_REQUEST_TYPE, TYPE_COMMON);

        // A missing type extra falls back to TYPE_COMMON, and any other value matches neither
        // branch, so no request is made.
        if (mRequestType == TYPE_COMMON) {
            //通用权限
            mRequestPermissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
            // Null, empty or already granted permissions skip the request and are reported at once
            // through requestResult.
            if (mRequestPermissions != null
                    && mRequestPermissions.length > 0
                    && !FPermissions.checkPermissions(this, mRequestPermissions)) {
                // Runtime requests are used when the app targets SDK 23 or higher. Below that,
                // permissions are granted at install, so a PermissionHelper dialog is shown
                // instead, with requestResult passed as its completion callback.
                if (VersionUtil.getTargetSdkVersion(this) >= Build.VERSION_CODES.M) {
                    //动态申请权限
                    FPermissions.requestPermissions(this,
                            mRequestPermissions,
                            REQUEST_CODE,
                            this);
                } else {
                    PermissionHelper.showPermissionDialog(this,
                            mRequestPermissions,
                            REQUEST_CODE,
                            this::requestResult);
                }
            } else {
                requestResult();
            }

        } else if (mRequestType == TYPE_DOCUMENT) {
            String path = intent.getStringExtra(EXTRA_PATH);

            // An empty path is logged and reported as a null Uri, so the caller still gets a
            // result and the activity finishes.
            if (!TextUtils.isEmpty(path)) {
                FDocumentPermission.requestPermission(this,
                        path,
                        REQUEST_CODE,
                        this);
            } else {
                Logger.e("Request permission failed: path is null");
                onDocPermResult(null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to FPermissions, which was given this activity as its
        // callback in requestPermissions.
        FPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.d("permission denied: %s", perms.toString());
        //1 检测是否出现被拒绝的权限中有不在弹出提示框的权限
        if (FPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionHelper.showPermissionDialog(this,
                    perms.toArray(new String[0]),
                    REQUEST_CODE,
                    this::requestResult);
        } else {
            requestResult();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.d("permission granted: %s", perms.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the shared request code is handled. Common requests read the current grant state
        // again through requestResult, and document requests pass the returned data to
        // FDocumentPermission.
        if (requestCode == REQUEST_CODE) {
            if (mRequestType == TYPE_COMMON) {
                //1 执行回调
                requestResult();
            } else if (mRequestType == TYPE_DOCUMENT) {
                FDocumentPermission.result(data);
            }
        }
    }

    private void requestResult() {
        if (sRequestPermissionCallback != null) {
            // Both lists are read from the system at call time rather than taken from the prompt's
            // answer, so every grant made before this point counts.
            List<String> grantedPermissions = FPermissions.getGrantedPermissions(this, mRequestPermissions);
            List<String> deniedPermissions = FPermissions.getDeniedPermissions(this, mRequestPermissions);
            sRequestPermissionCallback.onResult(grantedPermissions, deniedPermissions);
        }
        // The activity finishes even without a callback, so every path through requestResult ends
        // it.
        finish();
    }

    @Override
    public void onDocPermResult(Uri doc) {
        // A null doc is passed to the callback unchanged, as in the empty-path case.
        if (sDocPermCallback != null) {
            sDocPermCallback.onDocPermResult(doc);
        }
        finish();
    }


}
