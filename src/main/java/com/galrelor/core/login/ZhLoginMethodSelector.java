/*
 * Domestic login-method screen: visitor quick login, account login, registration, and a phone
 * number that leads to password login or to verification-code login. The code is requested here
 * before the verification-code screen opens, because that screen only starts its resend countdown.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

/**
 * Adds the phone-number flows to AbstractLoginMethodSelector, whose visitor() and sendMessage it
 * uses. The results of the code request are posted as messages with sendMessage. onHandleMessage
 * then calls the host callback or shows a toast; the request listener does neither directly.
 */
public class ZhLoginMethodSelector extends AbstractLoginMethodSelector {
    /**
     * 101到103已被父类占用
     */
    private static final int HANDLER_VERIFY_CODE_SUCCESS = 1;
    /**
     * Kept apart from 1 and from the parent's codes, so onHandleMessage can tell success from
     * failure.
     */
    private static final int HANDLER_VERIFY_CODE_FAILURE = 2;

    private final ZhLoginMethodSelectorCallback mCallback;
    private View mVisitorBtn;
    private View mAccountBtn;
    private View mRegisterBtn;
    private EditText mPhoneEt;
    private View mPwdLoginBtn;
    private View mCodeLoginBtn;

    public ZhLoginMethodSelector(Context context, ZhLoginMethodSelectorCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_login_method_zh");
    }

    @Override
    public void initView(View view) {
        mVisitorBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_visitor_btn"));
        mAccountBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_btn"));
        mRegisterBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_register_btn"));
        // The phone field is read again on each button click; its value is never cached.
        mPhoneEt = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_phone_et"));
        mPwdLoginBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_pwd_login_btn"));
        mCodeLoginBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_code_login_btn"));
    }

    @Override
    public void initEvent() {
        mVisitorBtn.setOnClickListener(v -> visitor());
        mAccountBtn.setOnClickListener(v -> mCallback.onToAccountLogin());
        mRegisterBtn.setOnClickListener(v -> mCallback.onToRegister());
        // Password login only needs a non-empty phone number. Nothing is sent to the server here;
        // the host receives the number and takes over.
        mPwdLoginBtn.setOnClickListener(v -> {
            String phone = getPhone();
            if (phone != null) {
                mCallback.onToPasswordLogin(phone);
            }
        });
        // Code login asks the server for a code first. The verification screen opens only after
        // the success message arrives, and a failure shows a toast instead.
        mCodeLoginBtn.setOnClickListener(v -> {
            String phone = getPhone();
            if (phone != null) {
                getVerifyCode(phone);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * @return 输入的手机号，为空时提示并返回null
     */
    private String getPhone() {
        // trim makes input of only spaces count as empty. The format is not checked, so "  123 "
        // becomes "123" and is accepted.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_phone_is_not_null"));
            return null;
        }
        return phone;
    }

    /**
     * The listener captures the phone number and sends it back in the success message, so the next
     * screen gets the exact number the code was sent to.
     */
    private void getVerifyCode(String phone) {
        CommonApiRequest.getDefault().getVerifyCode(mContext, phone, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                sendMessage(HANDLER_VERIFY_CODE_SUCCESS, phone);
            }

            @Override
            public void onFailure(Object error) {
                // onFailure's object and onError's string both end up in msg.obj and are shown
                // with String.valueOf, so a null error is shown as "null".
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, error);
            }

            @Override
            public void onError(String error) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, error);
            }
        });
    }

    @Override
    void onLoginSuccess(LoginInfo loginInfo) {
        mCallback.onLoginSuccess(loginInfo);
    }

    @Override
    void onHandleMessage(Message msg) {
        // Any other message code does nothing here.
        if (msg.what == HANDLER_VERIFY_CODE_SUCCESS) {
            // The cast holds because only the success message is sent, and it always carries the
            // phone string.
            mCallback.onToPhoneVerifyCode((String) msg.obj);
        } else if (msg.what == HANDLER_VERIFY_CODE_FAILURE) {
            ToastUtil.showToast(mContext, String.valueOf(msg.obj));
        }
    }

    /**
     * The host implements these methods and decides which screen each one leads to.
     */
    public interface ZhLoginMethodSelectorCallback {
        void onLoginSuccess(LoginInfo loginInfo);

        void onToAccountLogin();

        void onToRegister();

        void onToPasswordLogin(String phone);

        void onToPhoneVerifyCode(String phone);
    }
}
