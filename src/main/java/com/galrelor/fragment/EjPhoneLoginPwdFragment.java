/*
 * Phone number and password login. The phone number comes from the arguments. Empty fields are
 * refused with a toast; otherwise phoneLogin runs, and its result is posted to mHandler, which
 * starts certification and closes the activity on success or shows the error in a toast.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
 * Relies on initView running before initEvent and initData, since both use the views found there;
 * mHandler exists only after initEvent, and the login callbacks post to it.
 */
public class EjPhoneLoginPwdFragment extends EjBaseFragment {
    /**
     * Values of Message.what that the login callbacks post to mHandler; the handler treats any
     * what other than the success code as a failure.
     */
    private static final int HANDLER_LOGIN_SUCCESS = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;
    private static final String KEY_PHONE_NUM = "key_phone_num";

    private MultiDrawableEditText mPhoneEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mLoginBtn;
    private Handler mHandler;

    public static Fragment newInstance(String phone) {
        EjPhoneLoginPwdFragment fragment = new EjPhoneLoginPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_phone_login_pwd");
    }

    @Override
    protected void initView(View view) {
        mPhoneEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_login_pwd_phone_et"));
        mPasswordEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_login_pwd_password_et"));
        mLoginBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_login_pwd_login_btn"));
        mPhoneEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
    }

    @Override
    protected void initEvent() {
        // Both fields are trimmed before the checks in login, so a field holding only spaces
        // counts as empty, and " 138 " is sent as "138".
        mLoginBtn.setOnClickListener(v -> login(mPhoneEt.getText().toString().trim(),
                mPasswordEt.getText().toString().trim()));
        // The no-argument Handler binds to the looper of the thread running initEvent, so the
        // callback below runs there whatever thread the request listener is called on; returning
        // true marks each message as handled.
        mHandler = new Handler(msg -> {
            if (msg.what == HANDLER_LOGIN_SUCCESS) {
                // The success payload is cast to LoginInfo, so phoneLogin's data must be of that
                // type; its valid value goes to Certification before the activity is finished.
                Certification.start(getContext(), ((LoginInfo) msg.obj).getValid());
                finishActivity();
            } else {
                // String.valueOf turns any failure payload into text, so a null one shows as
                // "null".
                ToastUtil.showToast(getActivity(), String.valueOf(msg.obj));
            }
            return true;
        });
    }

    @Override
    protected void initData() {
        // Arguments are null when the fragment is built without newInstance, and the phone field
        // then stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhoneEt.setText(bundle.getString(KEY_PHONE_NUM));
        }
    }

    private void login(String phone, String password) {
        // The phone check runs first, so with both fields empty only the phone message appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_phone_is_not_null"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return;
        }
        CommonApiRequest.getDefault().phoneLogin(getActivity(), phone, password, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                // The SDK's loginSuccess callback fires with the full result before the handler
                // message is posted, so it always runs before certification starts.
                OfficialSdk.getInstance().getSdkCallback().loginSuccess(requestResult);
                sendMessage(HANDLER_LOGIN_SUCCESS, requestResult.getData(), mHandler);
            }

            @Override
            public void onError(String msg) {
                // onError and onFailure both post the failure code; onError carries a message
                // string, while onFailure carries whatever object the request layer passes.
                sendMessage(HANDLER_LOGIN_FAILURE, msg, mHandler);
            }

            @Override
            public void onFailure(Object data) {
                sendMessage(HANDLER_LOGIN_FAILURE, data, mHandler);
            }
        });
    }
}
