/*
 * Gets a content Uri for the Documents directory on the storage volume that holds a given path,
 * and hands it to one static callback. On Android N and later, requestPermission launches the
 * volume's access intent, and the host Activity must pass the returned Intent to result(). On
 * older versions the callback fires at once with a file-based Uri. Because the callback is shared
 * static state, only one request can be pending at a time.
 */
package com.galrelor.fusion_permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.provider.DocumentFile;

import com.galrelor.fusion_permission.callback.FDocPermCallback;

import java.io.File;

/**
 * 申请存储卷上 Documents 目录的访问权限（Android 7.0 及以上），
 * 低版本直接回调目录对应的 Uri
 */
public class FDocumentPermission {

    /**
     * Every requestPermission call overwrites this, so a second request made before result()
     * replaces the first caller's callback.
     */
    private static FDocPermCallback sCallback;

    /**
     * 请求权限
     *
     * @param activity    上下文内容
     * @param dirPath     传入SD卡根目录地址
     * @param requestCode 请求码
     */
    public static void requestPermission(Activity activity, String dirPath, int requestCode, FDocPermCallback callback) {
        sCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = activity.getSystemService(StorageManager.class);
            StorageVolume storageVolume = storageManager.getStorageVolume(new File(dirPath));
            // If the path lies on no storage volume, nothing is launched and the callback is never
            // called.
            if (storageVolume != null) {
                Intent intent = storageVolume.createAccessIntent(Environment.DIRECTORY_DOCUMENTS);
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            if (null != sCallback) {
                sCallback.onDocPermResult(DocumentFile.fromFile(new File(dirPath)).getUri());
            }
        }
    }

    public static void result(Intent data) {
        // The host must call this from onActivityResult; resultCode is not checked, and a null
        // Intent is reported as a null Uri.
        if (null == sCallback) {
            return;
        }
        if (null != data) {
            Uri uri = data.getData();
            sCallback.onDocPermResult(uri);
        } else {
            sCallback.onDocPermResult(null);
        }
    }

}
