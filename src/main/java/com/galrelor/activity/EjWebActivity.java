/*
 * initView finds a CommonWebView through getWebViewId, and initData loads the URL extra into it.
 * startAction returns without launching when the URL is empty. Otherwise it starts an activity
 * with the URL extra and the NEW_TASK and SINGLE_TOP flags.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.widget.CommonWebView;

public class EjWebActivity extends EjBaseActivity{

    private static final String EXTRA_URL = "extra_url";

    /**
     * The field is protected so that subclasses can reach the loaded view.
     */
    protected CommonWebView mWebView;

    public static void startAction(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URL, url);
        intent.setClass(context, EjWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_web_drawer");
    }

    @Override
    protected void initView() {
        mWebView = findViewById(getWebViewId());
    }

    /**
     * Subclasses can override this method to point initView at a different view id.
     */
    protected int getWebViewId() {
        return ResIdUtil.getViewId(this, "ej_web_view");
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        mWebView.loadUrl(url);
    }

    @Override
    protected void initEvent() {

    }

}
