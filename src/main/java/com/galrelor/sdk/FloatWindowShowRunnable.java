/*
 * Shows the float window through FloatWindowManager for the stored context, which must be an
 * Activity because run casts it.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;

import com.galrelor.utils.FloatWindowManager;

class FloatWindowShowRunnable implements Runnable {
    private final Context context;
    @Override
    public void run() {
        FloatWindowManager.getInstance().show((Activity) context);
    }

    FloatWindowShowRunnable(Context context) {
        this.context = context;
    }
}
