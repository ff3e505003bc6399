/*
 * Base for the SDK's fragments. onCreateView inflates getLayoutId and then runs initView,
 * initEvent and initData in that order, so subclasses can rely on views being bound before
 * listeners are set and listeners being set before data is loaded. The navigation helpers forward
 * to the host only when it is an EjBaseActivity, and the root view swallows every touch.
 */
package com.galrelor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.activity.EjBaseActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.activity.EjWebDrawerActivity;

public abstract class EjBaseFragment extends Fragment implements View.OnTouchListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initEvent();
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * Returns null when the fragment is detached or hosted by another activity type; addFragment
     * and replaceFragment check for this and then do nothing.
     */
    protected EjBaseActivity getBaseActivity() {
        if (getActivity() instanceof EjBaseActivity) {
            return (EjBaseActivity) getActivity();
        }
        return null;
    }

    // Consume all touches so they do not reach views underneath the fragment
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hooks onTouch to the root view; a subclass that overrides onViewCreated must call super
        // to keep touches from passing through.
        view.setOnTouchListener(this);
    }

    /**
     * This is a silent no-op when the host is not an EjBaseActivity, so no fragment is shown in
     * that case.
     */
    protected void addFragment(Fragment fragment) {
        EjBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }

    protected void replaceFragment(Fragment fragment) {
        EjBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.replaceFragment(fragment);
        }
    }

    /**
     * obtainMessage takes a pooled message already bound to this handler, and sendToTarget queues
     * it there; the handler must be non-null.
     */
    public void sendMessage(int what, Object data, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        msg.sendToTarget();
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Empty hook for the host to call when it closes; EjPayFragment overrides it to report a
     * payment cancel.
     */
    public void onActivityClose() {

    }

    public void startWebView(String url) {
        EjWebDialogActivity.startAction(getActivity(), url);
    }

    public void startDrawerWebView(String url) {
        EjWebDrawerActivity.startAction(getContext(), url);
    }
}
