/*
 * Opens the real-name verification web page in EjWebDialogActivity only when the login reply's
 * valid value equals "1". Any other value, including null, does nothing.
 */
package com.galrelor.core;

import android.content.Context;

import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.http.WebApi;

/**
 * 实名认证。
 */
public class Certification {

    /**
     * @param valid 登录返回的 valid，为 "1" 时帐号尚未实名认证，打开实名认证页面
     */
    public static void start(Context context, String valid) {
        if ("1".equals(valid)) {
            EjWebDialogActivity.startAction(context, WebApi.getApiRealName());
        }
    }
}
