/*
 * Shows the pay page of a placed order in a CommonWebView; the URL comes from the arguments.
 * It replaces EjPayFragment, so closing the activity reports the cancel here.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.CommonWebView;

public class EjPayWebFragment extends EjBaseFragment {
    private static final String KEY_URL = "key_url";
    private CommonWebView mWebView;

    public static Fragment newInstance(String url) {
        EjPayWebFragment fragment = new EjPayWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_pay_web");
    }

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_web_view"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getArguments().getString(KEY_URL));
    }

    @Override
    public void onActivityClose() {
        super.onActivityClose();
        OfficialSdk.getInstance().getSdkCallback().payCancel();
    }
}
