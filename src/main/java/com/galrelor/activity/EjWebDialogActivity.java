/*
 * Loads a URL extra into a CommonWebView inside the common dialog and ties the title back icon to
 * the page history. On each page change the listener calls showBack when the web view can go back
 * and hideBack when it cannot; canShowBack asks the web view too, and back steps back a page.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.widget.CommonWebView;

public class EjWebDialogActivity extends EjCommonDialogActivity {

    private static final String EXTRA_URL = "extra_url";

    private CommonWebView mWebView;

    public static void startAction(Context context, String url) {
        // An empty URL returns without launching. NEW_TASK lets a non-activity context start the
        // activity, and SINGLE_TOP reuses an instance that is already on top.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URL, url);
        intent.setClass(context, EjWebDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_web");
    }

    @Override
    protected void initView() {
        mWebView = findViewById(ResIdUtil.getViewId(this, "ej_web_view"));
    }

    @Override
    protected void initData() {

        String url = getIntent().getStringExtra(EXTRA_URL);
        mWebView.loadUrl(url);

    }

    @Override
    protected void initEvent() {

        mWebView.setPageChangedListener((webView, url)
                -> {
            if (webView.canGoBack()) {
                showBack();
            } else {
                hideBack();
            }
        });
    }

    @Override
    protected boolean canShowBack() {
        return mWebView.canGoBack();
    }

    /**
     * 返回图标跟随网页历史：有历史时返回上一页
     */
    @Override
    protected void onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBack();
        }
    }

}
