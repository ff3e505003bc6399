/*
 * Dialog base class that can force a fixed window width, applied again each time the dialog is
 * shown.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    private int mWidth;

    @Override
    public void show() {
        super.show();
        // The default width of 0 keeps the theme's width; setWidth(600) makes the window 600
        // pixels wide after every show.
        if (mWidth > 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = mWidth;
            getWindow().setAttributes(params);
        }
    }

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The new width only takes effect at the next show().
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }
}
