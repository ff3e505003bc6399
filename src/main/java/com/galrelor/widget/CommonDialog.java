/*
 * Shows a message with either two buttons or one, depending on which button texts were set, and
 * routes button taps to the negative or positive listener. Texts, message and listeners are plain
 * fields read once in initView during onCreate, so they must be set before the dialog is created
 * or shown. A tap always dismisses the dialog and then calls the matching listener, if there is
 * one.
 */
package com.galrelor.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mSingleTv;

    private String mMessage;
    private String mNegative;
    private String mPositive;

    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_common_dialog"));
        // Outside touches do not close the dialog, but the back key still can, since cancelable is
        // left as it is.
        setCanceledOnTouchOutside(false);

        initView();
        initEvent();
    }

    private void initView() {
        TextView msgTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_msg_tv"));
        ViewGroup multiVg = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_multi_ll"));
        ViewGroup singleVg = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_single_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv"));
        mSingleTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv"));

        // The message is copied into the view only here, so setMessage after creation does not
        // change what is shown.
        msgTv.setText(mMessage);
        // Both texts set shows the two-button row. Only one text set shows the single button
        // carrying that text. With neither set, this code makes no button group visible.
        if (!TextUtils.isEmpty(mNegative) && !TextUtils.isEmpty(mPositive)) {
            multiVg.setVisibility(View.VISIBLE);
            mNegativeTv.setText(mNegative);
            mPositiveTv.setText(mPositive);
        } else if (!TextUtils.isEmpty(mNegative)) {
            singleVg.setVisibility(View.VISIBLE);
            mSingleTv.setText(mNegative);
        } else if (!TextUtils.isEmpty(mPositive)) {
            singleVg.setVisibility(View.VISIBLE);
            mSingleTv.setText(mPositive);
        }
    }

    private void initEvent() {
        // All three buttons get the same listener even when their group is not shown; onClick
        // tells them apart by view id.
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
        mSingleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The single button counts as negative only when no positive text exists. For example, if
        // only "Cancel" was set as the negative text, mPositive is empty, so the single button
        // calls the negative listener; if only a positive text was set, it falls through to the
        // positive branch.
        if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv") ||
                (view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv") && TextUtils.isEmpty(mPositive))) {
            // The dialog is dismissed before the listener runs, so the listener can open another
            // dialog without this one staying on screen.
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(view);
            }
        } else if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv") ||
                view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv")) {
            dismiss();
            if (mPositiveListener != null) {
                mPositiveListener.onClick(view);
            }
        }
    }

    /**
     * A null or empty text leaves this button out of the layout choice made in initView.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegative = text;
        mNegativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositive = text;
        mPositiveListener = listener;
    }

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public static class Builder {

        private CommonDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonDialog(context);
        }

        /**
         * On levels below Lollipop, nothing is built here, and the views are made at the first
         * show instead.
         */
        public CommonDialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public CommonDialog show() {
            mDialog.show();
            return mDialog;
        }

        public Builder setMessage(String text) {
            mDialog.setMessage(text);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mDialog.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mDialog.setPositiveButton(text, listener);
            return this;
        }

        /**
         * The width is in pixels and is applied by BaseDialog each time the dialog is shown.
         */
        public Builder setWidth(int width) {
            mDialog.setWidth(width);
            return this;
        }
    }
}
