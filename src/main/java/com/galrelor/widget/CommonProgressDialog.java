/*
 * Shows a progress spinner with an optional message on a transparent window. The message text,
 * color and size are stored in fields and applied in initView when the dialog is created. After
 * creation, only setMessage still reaches the view. The Builder wraps a single instance, and
 * build() is the same as create().
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

public class CommonProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mMessageTv;

    private String mMessage;
    private Integer mMessageTextColor;
    private int mMessageTextSize;

    public CommonProgressDialog(@NonNull Context context) {
        super(context);
    }

    public CommonProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonProgressDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_common_progress_dialog"));
        // A transparent window background means only the layout's own content shows around the
        // spinner.
        getWindow().setBackgroundDrawableResource(ResIdUtil.getColorId(getContext(), "ej_transparent"));

        initView();
    }

    private void initView() {
        mProgressBar = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_progress_dialog_pb"));
        mMessageTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_progress_dialog_msg_tv"));

        // An empty message hides the text view; a later setMessage call makes it visible again.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTv.setText(mMessage);
            // Sizes of 0 or less keep the size set in the layout. TextView.setTextSize with a
            // single number reads it as scaled pixels (sp).
            if (mMessageTextSize > 0) {
                mMessageTv.setTextSize(mMessageTextSize);
            }
            // The color is an Integer so that null can mean "not set", which keeps it apart from
            // the valid color value 0.
            if (mMessageTextColor != null) {
                mMessageTv.setTextColor(mMessageTextColor);
            }
        } else {
            mMessageTv.setVisibility(View.GONE);
        }
    }

    /**
     * Before creation, this only stores the text for initView. After creation, it also updates the
     * view and makes it visible, but it does not apply the stored color or size again.
     */
    public void setMessage(String text) {
        mMessage = text;
        if (mMessageTv != null) {
            mMessageTv.setText(text);
            if (mMessageTv.getVisibility() != View.VISIBLE) {
                mMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The color and size are read only in initView, so setting them after creation has no visible
     * effect.
     */
    public void setMessageTextColor(int color) {
        mMessageTextColor = color;
    }

    public void setMessageTextSize(int size) {
        mMessageTextSize = size;
    }

    public static class Builder {

        private CommonProgressDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonProgressDialog(context);
        }

        public CommonProgressDialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public CommonProgressDialog show() {
            mDialog.show();
            return mDialog;
        }

        public CommonProgressDialog build() {
            return create();
        }

        /**
         * This passes straight through to Dialog, so the back key and outside touches behave as
         * the Dialog defaults unless changed here.
         */
        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setMessage(String text) {
            mDialog.setMessage(text);
            return this;
        }

        public Builder setMessageTextColor(int color) {
            mDialog.setMessageTextColor(color);
            return this;
        }

        public Builder setMessageTextSize(int size) {
            mDialog.setMessageTextSize(size);
            return this;
        }
    }
}
