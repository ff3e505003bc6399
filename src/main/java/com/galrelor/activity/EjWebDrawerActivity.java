/*
 * Shows a web page in a start-side drawer that is locked open and sized to part of the screen
 * width. A tap outside the web view closes the drawer, and the drawer's close callback finishes
 * the activity. The back key first walks back through the web history. Activity results go to
 * PhotoUploader, whose callback refreshes the page.
 */
package com.galrelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.core.PhotoUploader;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.ScreenUtil;
import com.galrelor.widget.CommonWebView;

public class EjWebDrawerActivity extends EjBaseActivity{

    private static final String EXTRA_URL = "extra_url";

    private DrawerLayout mDrawerLayout;
    private CommonWebView mWebView;

    public static void startAction(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, EjWebDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_web_drawer");
    }

    @Override
    protected void initView() {
        mWebView = findViewById(ResIdUtil.getViewId(this, "ej_web_view"));
        // A transparent colour together with alpha 0 makes the web view background fully transparent.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);

        mDrawerLayout = findViewById(ResIdUtil.getViewId(this, "ej_drawer"));

        // Locking the drawer open stops the user from swiping it shut, but closeDrawer still works
        // when called in code, and the touch listener relies on that.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        mDrawerLayout.openDrawer(Gravity.START);

        //适配窗口宽度
        adaptiveWidth(getResources().getConfiguration());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {

        mDrawerLayout.setOnTouchListener((View view, MotionEvent motionEvent)
                -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // A release to the right of the web view's width counts as a tap outside it; e.g.
                // with an 864 px web view, an up event at x 900 closes the drawer.
                if (motionEvent.getX() > mWebView.getWidth()) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
            }
            // The event still goes to the drawer's own handling, and that result is returned.
            return mDrawerLayout.onTouchEvent(motionEvent);
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Any close ends the activity, whether it comes from a tap or from anything else.
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //适配窗口宽度
        adaptiveWidth(newConfig);
    }

    /**
     * 适配窗口宽度
     */
    private void adaptiveWidth(Configuration configuration) {
        // e.g. a portrait screen 1080 px wide gives 864 px, and a landscape screen 2340 px wide
        // gives 1170 px.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏状态
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            layoutParams.width = (int) (ScreenUtil.getScreenWidth(this) * 0.5);
        } else {
            //竖屏状态
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            layoutParams.width = (int) (ScreenUtil.getScreenWidth(this) * 0.8);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回事件
            if (mWebView.canGoBack()) {
                //如果WebView能返回
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // PhotoUploader receives every result here, whatever the request code.
        PhotoUploader.upload(this, requestCode, data, () -> {
            //清除缓存并重新加载页面
            mWebView.clearCache(true);
            mWebView.reload();
        });
    }

}
