/*
 * Counts down once a second on the main thread, showing the remaining seconds, and reports the
 * start and the end to its TimingListener. It takes no clicks while counting.
 */
package com.galrelor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RemainingTimeTextView extends AppCompatTextView {

    private TimingListener mListener;
    private int mRemainingTime;
    private final Runnable mTickRunnable = this::tick;

    public RemainingTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimingListener(TimingListener listener) {
        mListener = listener;
    }

    public void startRemainingTime(int seconds) {
        removeCallbacks(mTickRunnable);
        mRemainingTime = seconds;
        setEnabled(false);
        if (mListener != null) {
            mListener.onTimingStart();
        }
        tick();
    }

    private void tick() {
        if (mRemainingTime > 0) {
            setText(String.valueOf(mRemainingTime--));
            postDelayed(mTickRunnable, 1000);
        } else {
            setEnabled(true);
            if (mListener != null) {
                mListener.onTimingEnd();
            }
        }
    }

    public interface TimingListener {
        void onTimingStart();

        void onTimingEnd();
    }
}
