/*
 * Click listener that makes the given login fragment open a web view at AppConfig's
 * forgot-password URL, holding the fragment reference for its whole lifetime.
 */
package com.galrelor.fragment;

import android.view.View;

import com.galrelor.config.AppConfig;

/**
 * 描述：忘记密码点击事件，打开找回密码网页
 */
class ForgetPasswordClickListener implements View.OnClickListener {
    final EjAccountLoginFragment loginFragment;

    ForgetPasswordClickListener(EjAccountLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        loginFragment.startWebView(AppConfig.getForgetPwUrl());
    }
}
