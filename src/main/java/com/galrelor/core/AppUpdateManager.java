/*
 * Asks the server whether an update exists. When the reply's isUpdate is exactly "1", it shows a
 * dialog with the server's message, and the positive button opens the reply's URL through
 * ACTION_VIEW. Failures and errors are only logged, and nothing is reported to the game.
 */
package com.galrelor.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * 检查更新，有新版本时提示并打开下载地址。
 */
public class AppUpdateManager {

    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    public void checkUpdate(final Context context) {
        CommonApiRequest.getDefault().checkUpdate(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The cast assumes the update request returns AppUpdateInfo as its data. Null
                // data, or any isUpdate value other than "1", shows no dialog.
                AppUpdateInfo info = (AppUpdateInfo) result.getData();
                if (info != null && "1".equals(info.getIsUpdate())) {
                    new CommonDialog.Builder(context)
                            .setMessage(info.getMsg())
                            .setPositiveButton(WrapStringUtil.getString("ej_update_now"), v ->
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()))))
                            .show();
                }
            }

            @Override
            public void onFailure(Object error) {
                // Both failure paths log the same text, so the log does not say which path failed.
                Logger.w("check update failed: %s", error);
            }

            @Override
            public void onError(String error) {
                Logger.w("check update failed: %s", error);
            }
        });
    }
}
