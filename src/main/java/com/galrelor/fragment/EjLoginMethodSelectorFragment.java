/*
 * Login-method screen whose layout and behaviour come from a selector chosen by
 * AppConfig.isOverseas: EnLoginMethodSelector when it is true, ZhLoginMethodSelector otherwise.
 * The selector is built in onCreate, which runs before onCreateView, so the base class's
 * getLayoutId, initView, initEvent and initData calls can all delegate to it. The selector's
 * callbacks come back here to push follow-up fragments or, on success, to start certification and
 * close the activity.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.core.login.AbstractLoginMethodSelector;
import com.galrelor.core.login.EnLoginMethodSelector;
import com.galrelor.core.login.ZhLoginMethodSelector;
import com.galrelor.model.response.LoginInfo;

public class EjLoginMethodSelectorFragment extends EjBaseFragment {
    private AbstractLoginMethodSelector mLoginMethodSelector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isOverseas()) {
            // Only the overseas selector gets the child fragment manager, and its callback has
            // just the success and account-login routes.
            mLoginMethodSelector = new EnLoginMethodSelector(getActivity(), getChildFragmentManager(), new EnLoginMethodSelector.EnLoginMethodSelectorCallback() {
                @Override
                public void onLoginSuccess(LoginInfo loginInfo) {
                    loginSuccess(loginInfo);
                }

                @Override
                public void onToAccountLogin() {
                    toAccountLogin();
                }
            });
        } else {
            // The domestic callback adds routes to registration, to phone password login and to
            // phone verification-code login, each passing the entered phone number on.
            mLoginMethodSelector = new ZhLoginMethodSelector(getActivity(), new ZhLoginMethodSelector.ZhLoginMethodSelectorCallback() {
                @Override
                public void onLoginSuccess(LoginInfo loginInfo) {
                    loginSuccess(loginInfo);
                }

                @Override
                public void onToAccountLogin() {
                    toAccountLogin();
                }

                @Override
                public void onToRegister() {
                    addFragment(new EjAccountRegisterFragment());
                }

                @Override
                public void onToPasswordLogin(String phone) {
                    addFragment(EjPhoneLoginPwdFragment.newInstance(phone));
                }

                @Override
                public void onToPhoneVerifyCode(String phone) {
                    addFragment(EjPhoneVerifyCodeFragment.newInstance(phone));
                }
            });
        }
    }

    /**
     * Same ending as the account selector: certification starts with the response's valid flag,
     * then the activity closes.
     */
    private void loginSuccess(LoginInfo loginInfo) {
        Certification.start(getContext(), loginInfo.getValid());
        finishActivity();
    }

    public static Fragment newInstance() {
        return new EjLoginMethodSelectorFragment();
    }

    /**
     * Opens account login with no user name filled in, unlike the account selector, which passes
     * the chosen account's name.
     */
    private void toAccountLogin() {
        addFragment(EjAccountLoginFragment.newInstance());
    }

    @Override
    protected int getLayoutId() {
        // Depends on onCreate having set mLoginMethodSelector; the base class calls this from
        // onCreateView, which comes later in the lifecycle.
        return mLoginMethodSelector.getLayoutId();
    }

    @Override
    protected void initView(View view) {
        mLoginMethodSelector.initView(view);
    }

    @Override
    protected void initEvent() {
        mLoginMethodSelector.initEvent();
    }

    @Override
    protected void initData() {
        mLoginMethodSelector.initData();
    }
}
