/*
 * Lets the user pick an image and uploads it as the portrait. choose starts the picker with a
 * private request code. The caller passes the activity result to upload, which copies the picked
 * image into a cache file and sends that file to the server. onDone runs only on success; failures
 * show a toast.
 */
package com.galrelor.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片并上传头像。
 */
public class PhotoUploader {

    /**
     * upload checks this code, so a caller can forward every activity result to upload.
     */
    private static final int REQUEST_CODE_CHOOSE = 0x66;

    public interface Callback {
        void onDone();
    }

    public static void choose(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /**
     * 处理 choose 的结果：把选中的图片复制到缓存文件后上传，成功后回调 onDone
     */
    public static void upload(Activity activity, int requestCode, Intent data, Callback onDone) {
        // A null intent, or one without data, counts as no selection and returns without doing
        // anything.
        Uri uri = data != null ? data.getData() : null;
        if (requestCode != REQUEST_CODE_CHOOSE || uri == null) {
            return;
        }
        // The same file name is used every time, so each upload overwrites the previous copy.
        File file = new File(activity.getCacheDir(), "ej_portrait");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB blocks until read returns -1. try-with-resources closes both streams
            // even when the copy fails.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // If the copy fails, the error is logged and nothing is uploaded or reported.
            Logger.e(e);
            return;
        }
        CommonApiRequest.getDefault().uploadFile(activity, file, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (onDone != null) {
                    onDone.onDone();
                }
            }

            @Override
            public void onFailure(Object error) {
                ToastUtil.showToast(activity, String.valueOf(error));
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(activity, error);
            }
        });
    }
}
