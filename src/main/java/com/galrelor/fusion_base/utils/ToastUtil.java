/*
 * Shows short toasts from any thread by running Toast on the main looper.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 在主线程显示短 Toast，其他线程调用时投递到主线程
     */
    public static void showToast(final Context context, final String msg) {
        // myLooper is null on a thread without a looper, so such callers take the posting branch
        // too; each background call creates a new main-thread Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
