/*
 * Provides the account-and-password login screen. The fields are filled from the last saved
 * account, or from a phone number passed in the arguments. A button click validates the trimmed
 * input and sends an account login request. The request's listener posts the result to mHandler,
 * which either starts certification and closes the host activity or shows the error in a toast.
 * Two other links open the registration fragment and the forgot-password drawer page.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

/**
 * 描述：账号登录fragment
 */
public class EjAccountLoginFragment extends EjBaseFragment {
    /**
     * These codes are used only by this fragment's own handler, so they do not clash with the 101
     * to 103 codes used by the login selector.
     */
    private static final int HANDLER_LOGIN_SUCCESS = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;
    /**
     * newInstance(String) writes this argument key, and initData reads it.
     */
    private static final String KEY_PHONE_NUM = "key_phone_num";

    interface AccountLoginCallback {
        void onLoginSuccess(LoginInfo loginInfo);

        void onLoginFailure(String msg);
    }

    /**
     * Dispatches on msg.what and ignores any code other than the two defined ones, so such
     * messages are silently dropped.
     */
    static class AccountLoginHandler extends Handler {

        private AccountLoginCallback mCallback;

        public AccountLoginHandler(@NonNull AccountLoginCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS: {
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                }
                case HANDLER_LOGIN_FAILURE: {
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
                }
            }
        }
    }

    private AccountLoginHandler mHandler;

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mLoginBtn;
    private TextView mRegisterTv;
    private TextView mForgetPassword;

    /**
     * Stores the phone number as an argument so it is kept when the fragment is recreated, and
     * initData later puts it in the account field.
     */
    public static Fragment newInstance(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        EjAccountLoginFragment accountLoginFragment = new EjAccountLoginFragment();
        accountLoginFragment.setArguments(bundle);
        return accountLoginFragment;
    }

    /**
     * With no arguments, getArguments returns null and initData leaves the account field as it is.
     */
    public static Fragment newInstance() {
        return new EjAccountLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at runtime through ResIdUtil, not through a
        // generated R constant.
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_login_account");
    }

    @Override
    protected void initView(View view) {
        mAccountEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_et"));
        mPasswordEt = (MultiDrawableEditText) view
                .findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_password_et"));
        mLoginBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_login_btn"));
        mRegisterTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_register_tv"));
        mForgetPassword = (TextView) view
                .findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_forget_password_tv"));
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        autoInputAccount();
    }

    private void autoInputAccount() {
        // When a previous login exists, both the username and its saved password are put back into
        // the fields.
        Account account = AccountManager.getDefault().getLastLoginAccount();
        if (account != null) {
            mAccountEt.setText(account.getUserName());
            mPasswordEt.setText(account.getPassword());
        }
    }

    @Override
    protected void initEvent() {
        mRegisterTv.setOnClickListener(v -> addFragment(new EjAccountRegisterFragment()));

        // Both values are trimmed before validation, so input that is only spaces counts as empty
        // and is rejected.
        mLoginBtn.setOnClickListener(v -> login(mAccountEt.getText().toString().trim(),
                mPasswordEt.getText().toString().trim()));

		// This link opens the drawer web view at AppConfig's drawer forgot-password URL.
		mForgetPassword.setOnClickListener(view ->
				startDrawerWebView(AppConfig.getDrawerForgetPwUrl()));

        // Replies are delivered through mHandler, so it must be assigned before any login response
        // arrives. It is created in the same initEvent call that registers the login button.
        mHandler = new AccountLoginHandler(new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                // On success, certification starts with the server's valid flag, and then the host
                // activity is finished.
                Certification.start(getContext(), loginInfo.getValid());
                finishActivity();
            }

            @Override
            public void onLoginFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String phone = bundle.getString(KEY_PHONE_NUM);
            mAccountEt.setText(phone);
        }
    }

    private void login(String account, String password) {
        // Each empty-field check shows a toast and returns before any network request is made.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return;
        }
        CommonApiRequest.getDefault()
                .accountLogin(getActivity(), account, password, new HttpRequestListener() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        // The SDK consumer is told about the login before the UI handler reacts.
                        OfficialSdk.getInstance()
                                .getSdkCallback()
                                .loginSuccess(requestResult);
                        sendMessage(HANDLER_LOGIN_SUCCESS, requestResult.getData(), mHandler);
                    }

                    @Override
                    public void onError(String msg) {
                        sendMessage(HANDLER_LOGIN_FAILURE, msg, mHandler);
                    }

                    @Override
                    public void onFailure(Object data) {
                        // Failure payloads share the failure code with error messages, so both end
                        // in the same toast handler.
                        sendMessage(HANDLER_LOGIN_FAILURE, data, mHandler);
                    }
                });
    }
}
