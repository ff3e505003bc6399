/*
 * Provides the account registration screen. It validates a trimmed account and password against
 * length limits, then sends a register request. The listener reports success to the SDK callback
 * as a login and posts the outcome to mHandler, which starts certification and closes the
 * activity, or shows the error. A partly clickable text line leads to the login-method selector
 * and is hidden in overseas builds.
 */
package com.galrelor.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

/**
 * 描述：账号注册fragment
 */
public class EjAccountRegisterFragment extends EjBaseFragment {

    /**
     * These codes are private to this fragment's handler and have the same values as the login
     * fragment's codes without conflict, because each fragment has its own handler.
     */
    private static final int HANDLER_REGISTER_SUCCESS = 0;
    private static final int HANDLER_REGISTER_FAILURE = 1;

    private interface AccountRegisterCallback {
        void onRegisterSuccess(LoginInfo loginInfo);

        void onRegisterFailure(String msg);
    }

    /**
     * Dispatches on msg.what, and any other code is ignored.
     */
    static class AccountRegisterHandler extends Handler {
        private AccountRegisterCallback mCallback;

        public AccountRegisterHandler(@NonNull AccountRegisterCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REGISTER_SUCCESS: {
                    mCallback.onRegisterSuccess((LoginInfo) msg.obj);
                    break;
                }
                case HANDLER_REGISTER_FAILURE: {
                    mCallback.onRegisterFailure((String) msg.obj);
                    break;
                }
            }
        }
    }

    private AccountRegisterHandler mHandler;

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mRegisterBtn;
    private TextView mPhoneRegisterTv;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_register");
    }

    @Override
    protected void initView(View view) {
        mAccountEt = view.findViewById(ResIdUtil.getViewId(getActivity(),
                "ej_account_register_account_et"));
        mPasswordEt = view.findViewById(ResIdUtil
                .getViewId(getActivity(), "ej_account_register_password_et"));
        mRegisterBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_register_submit_btn"));
        mPhoneRegisterTv = view.findViewById(ResIdUtil.getViewId(getActivity(),
                "ej_account_register_phone_register_tv"));
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        // The spanned text carries a ClickableSpan, and LinkMovementMethod is what makes a
        // TextView send touches to that span. Without it the link would not respond.
        mPhoneRegisterTv.setText(getClickableSpan());
        mPhoneRegisterTv.setMovementMethod(LinkMovementMethod.getInstance());

        // In overseas builds the phone-registration link is hidden entirely, although its span is
        // still set up.
        if (AppConfig.isOverseas()) {
            mPhoneRegisterTv.setVisibility(View.GONE);
        }
    }

    /**
     * This fragment takes no arguments, so there is nothing to load here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mRegisterBtn.setOnClickListener(v -> register());

        // The handler is created after the button listener, in the same initEvent call, so it is
        // in place before any register response it must handle.
        mHandler = new AccountRegisterHandler(new AccountRegisterCallback() {
            @Override
            public void onRegisterSuccess(LoginInfo loginInfo) {
                // A successful registration is treated like a login: certification starts with the
                // valid flag, and then the activity closes.
                Certification.start(getContext(), loginInfo.getValid());
                finishActivity();
            }

            @Override
            public void onRegisterFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    private SpannableString getClickableSpan() {
        String text = getResources().getString(ResIdUtil.getStringId(getActivity(), "ej_account_register_phone_register"));
        String linkText = getResources().getString(ResIdUtil.getStringId(getActivity(), "ej_account_register_phone_register_link"));
        // Only the first occurrence of the link text is styled. For example, if linkText starts at
        // index 4 and is 6 characters long, all three spans cover [4, 10).
        int start = text.indexOf(linkText);
        SpannableString spannableString = new SpannableString(text);
        // If the link text is not found in the sentence, the plain text is returned with no
        // clickable part.
        if (start != -1) {
            int end = start + linkText.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge outside the span.
            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Tapping the link opens the login-method selector fragment on top of this
                    // one.
                    addFragment(new EjLoginMethodSelectorFragment());
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private void register() {
        String account = mAccountEt.getText().toString().trim();
        // The password is trimmed as well, so leading and trailing spaces are never part of the
        // registered password.
        String password = mPasswordEt.getText().toString().trim();

        if (!checkInput(account, password)) {
            return;
        }

        CommonApiRequest.getDefault()
                .accountRegister(getActivity(), account, password, new HttpRequestListener() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        //用户注册成功sdk回调
                        OfficialSdk.getInstance().getSdkCallback().loginSuccess(requestResult);
                        sendMessage(HANDLER_REGISTER_SUCCESS, requestResult.getData(), mHandler);
                    }

                    @Override
                    public void onError(String msg) {
                        sendMessage(HANDLER_REGISTER_FAILURE, msg, mHandler);
                    }

                    @Override
                    public void onFailure(Object data) {
                        sendMessage(HANDLER_REGISTER_FAILURE, data, mHandler);
                    }
                });
    }

    /**
     * Returns false after showing the first failing rule's toast, so only one message appears per
     * attempt. The checks are, in order: empty account, empty password, account length, password
     * length.
     */
    private boolean checkInput(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }
        // Lengths 6 to 18 inclusive pass. A 5-character account is rejected, 18 characters are
        // accepted, and 19 are rejected.
        if (account.length() < 6 || account.length() > 18) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_user_name_length_error"));
            return false;
        }
        // The password uses the same inclusive range of 6 to 18 characters, measured after
        // trimming.
        if (password.length() < 6 || password.length() > 18) {
            ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_password_length_error"));
            return false;
        }

        return true;
    }

}
