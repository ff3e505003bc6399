package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.utils.JsInterface;
import com.galrelor.utils.WrapStringUtil;

public class CommonWebView extends WebView {

    private PageChangedListener mListener;
    private CommonProgressDialog mProgressDialog;

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
        initEvent();
    }

    private void initView() {
        setVerticalScrollBarEnabled(false);
        // Page scripts reach the bridge object through the global name "AndroidWebView".
        addJavascriptInterface(new JsInterface(getContext()), "AndroidWebView");
        requestFocus(View.FOCUS_DOWN);
        // The argument true clears the disk cache as well, and this happens each time a view is
        // constructed.
        clearCache(true);

        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 混合内容按浏览器处理：https 页面不加载 http 脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Touches move focus to the view so that inputs in the page can take the keyboard. The
        // listener runs onTouchEvent itself and returns its result, so the touch is still handled.
        setOnTouchListener((view, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
            }
            return super.onTouchEvent(event);
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is closed on every finished page, and the listener then gets that
                // page's URL.
                end();
                if (mListener != null) {
                    mListener.onChanged(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 微信App支付的处理
                if (url.startsWith("weixin://wap/pay")) {
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // URLs without that prefix get the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL error dialog offers only a cancel button, and it calls handler.cancel(),
                // so the page with the bad certificate is not loaded.
                end();
                new AlertDialog.Builder(view.getContext())
                        .setMessage(WrapStringUtil.getString("ej_msg_ssl_cert_invalid"))
                        .setNegativeButton("cancel", (dialogInterface, i) -> handler.cancel()).show();
            }
        });

        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void loadUrl(String url) {
        // Only calls that go through loadUrl show the progress dialog, while the page's own link
        // navigation does not call this method.
        start();
        super.loadUrl(url);
    }

    private void start() {
        // The progress dialog is built once and then reused for every later load.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
        mProgressDialog.show();
    }

    private void end() {
        // The isShowing check makes repeated end() calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setPageChangedListener(PageChangedListener listener) {
        mListener =  listener;
    }

    public interface PageChangedListener {
        void onChanged(WebView view, String url);
    }
}
