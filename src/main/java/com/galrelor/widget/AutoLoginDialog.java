/*
 * Shows a dialog saying the given account is logging in, and finishes on its own after a delay
 * unless the user taps cancel. The account, listener and delay are stored through the setters or
 * the Builder, and must be set before the dialog is built. initView reads the account when the
 * dialog is created, and onStart reads the delay to arm mTimer. Both ways out cancel the shared
 * mTimer, call the matching listener method and dismiss: the timer task calls onFinish, and the
 * cancel tap calls onCancel.
 */
package com.galrelor.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialog {

    private TextView mLoggingTv;
    private TextView mCancelTv;

    private String account;
    // 自动完成前的延时（毫秒）
    private long timing;

    private OnFinishListener mListener;

    /**
     * 延时自动完成的定时器
     */
    Timer mTimer = new Timer();

    public AutoLoginDialog(@NonNull Context context) {
        super(context);
    }

    public AutoLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AutoLoginDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; the framework throws if a window
        // feature is requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_auto_login"));
        setCanceledOnTouchOutside(false);
        // The back key and outside touches cannot close this dialog, so only the cancel text or
        // the timer ends it.
        setCancelable(false);

        initView();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer is armed at onStart, so the delay counts from when the dialog becomes visible,
        // not from when it was built.
        initTimer();
    }

    private void initView() {
        mLoggingTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_logging_tv"));
        mCancelTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_cancel_tv"));

        // A null or empty account still shows the same message template, filled with the unknown
        // placeholder string instead.
        if (!TextUtils.isEmpty(account)) {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", account));
        } else {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", WrapStringUtil.getString("ej_msg_unknown")));
        }
    }

    private void initTimer() {
        // A zero or negative delay schedules nothing, and the dialog then stays open until cancel
        // is tapped.
        if(timing > 0l) {
            // With timing 3000, the task runs once about 3 seconds after onStart, on the Timer's
            // own background thread.
            mTimer.schedule(new TimerTask() {
                public void run() {
                    // Cancelling the Timer here stops any further scheduled tasks; the task that
                    // is running now still completes.
                    cancelTimer();
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    dismiss();
                }
            }, this.timing);
        }
    }

    private void cancelTimer() {
        mTimer.cancel();
    }

    private void initEvent() {
        mCancelTv.setOnClickListener(view -> {
            // Without a listener, a tap on cancel does nothing: the timer keeps running and the
            // dialog stays open.
            if (mListener != null) {
                cancelTimer();
                mListener.onCancel();
                dismiss();
            }
        });
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setListener(OnFinishListener listener) {
        this.mListener = listener;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public interface OnFinishListener {
        void onCancel();
        void onFinish();
    }

    public static class Builder {
        private AutoLoginDialog mDialog;

        public Builder(Context context) {
            this.mDialog = new AutoLoginDialog(context);
        }

        /**
         * Dialog.create() exists from Lollipop on, and it runs onCreate now, so initView reads the
         * account set at this point; on older levels the views are built at the first show.
         */
        public AutoLoginDialog build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        /**
         * Showing runs onCreate if it has not run yet, then onStart, which starts the countdown.
         */
        public AutoLoginDialog show() {
            mDialog.show();
            return mDialog;
        }

        public Builder setAccount(String account) {
            mDialog.setAccount(account);
            return this;
        }

        public Builder setListener(OnFinishListener listener) {
            mDialog.setListener(listener);
            return this;
        }

        public Builder setTiming(long timing) {
            mDialog.setTiming(timing);
            return this;
        }
    }
}
