/*
 * Runs the phone-registration screen where the user enters a texted verification code. It reads
 * the phone number from the arguments, starts a countdown on the resend view, and requests a new
 * code when that view is tapped. It submits the code for registration once the code input reports
 * completion. Network and timer callbacks only post a message code through sendMessage to
 * VerifyCodeHandler. The handler dispatches that code to the VerifyCodeCallback built in
 * initEvent, where all toasts, restyling and navigation happen.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.RemainingTimeTextView;
import com.galrelor.widget.VerifyCodeView;

/**
 * Acts as its own click, countdown and code-input listener, so every user or timer event enters
 * through the overrides below.
 */
public class EjPhoneVerifyCodeFragment extends EjBaseFragment implements View.OnClickListener,
        RemainingTimeTextView.TimingListener, VerifyCodeView.InputListener {
    /**
     * Message codes sent through mHandler; each one is matched by a case in
     * VerifyCodeHandler.handleMessage, which decides how msg.obj is cast.
     */
    private static final int HANDLER_VERIFY_CODE_SUCCESS = 1;
    private static final int HANDLER_VERIFY_CODE_FAILURE= 2;
    private static final int HANDLER_REGISTER_SUCCESS = 3;
    private static final int HANDLER_REGISTER_FAILURE = 4;
    private static final int HANDLER_TO_ACCOUNT_LOGIN = 5;
    private static final int HANDLER_TIMING_START = 6;
    private static final int HANDLER_TIMING_END = 7;

    public static final String KEY_PHONE_NUM = "key_phone_num";
    /**
     * Countdown length passed to startRemainingTime, both when the screen opens and on every
     * resend tap.
     */
    private static final int REMAINING_TIME = 60;
    private String mPhoneNum;
    private TextView mSendPhoneNumTv;
    private RemainingTimeTextView mRemainingTimeTv;
    private VerifyCodeView mVerifyCodeView;
    /**
     * Created in initEvent, so it is null until initEvent has run.
     */
    private VerifyCodeHandler mHandler;

    /**
     * Stores the phone number under KEY_PHONE_NUM so that initData can read it back after the
     * fragment is created.
     */
    public static Fragment newInstance(String phoneNum) {
        EjPhoneVerifyCodeFragment fragment = new EjPhoneVerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEvent() {
        mRemainingTimeTv.setTimingListener(this);
        mRemainingTimeTv.setOnClickListener(this);
        mVerifyCodeView.setInputListener(this);
        // Every method of this callback runs from handleMessage, so network and timer results
        // reach the views only through this object.
        mHandler = new VerifyCodeHandler(new VerifyCodeCallback() {
            @Override
            public void onVerifyCodeSuccess(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onVerifyCodeFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onRegisterSuccess(LoginInfo loginInfo) {
                // Passes the returned LoginInfo's valid value to Certification.start, then closes
                // the hosting activity.
                Certification.start(getContext(), loginInfo.getValid());
                finishActivity();
            }

            @Override
            public void onRegisterFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onToAccountLogin() {
                ToastUtil.showToast(getActivity(), getString(ResIdUtil.getStringId(
                        getActivity(), "ej_phone_num_registered")));
                // Swaps in the account-login screen with the same phone number, so the user does
                // not have to type it again.
                replaceFragment(EjAccountLoginFragment.newInstance(mPhoneNum));
            }

            @Override
            public void onTimingStart() {
                // While counting down, the resend view gets a background shape and gray text.
                mRemainingTimeTv.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                        ResIdUtil.getDrawableId(getActivity(), "ej_shape_phone_verify_"+
                                "code_remaining_time_background")));
                mRemainingTimeTv.setTextColor(ContextCompat.getColor(getActivity(),
                        ResIdUtil.getColorId(getActivity(), "ej_font_gray")));
            }

            @Override
            public void onTimingEnd() {
                // When the countdown ends, the background is removed, the text turns red and reads
                // as a resend prompt, which invites the tap handled in onClick.
                mRemainingTimeTv.setBackgroundDrawable(null);
                mRemainingTimeTv.setTextColor(ContextCompat.getColor(getActivity(),
                        ResIdUtil.getColorId(getActivity(), "ej_font_red")));
                mRemainingTimeTv.setText(getString(ResIdUtil.getStringId(getActivity(),
                        "ej_phone_verify_code_resend")));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_phone_verify_code");
    }

    @Override
    protected void initView(View rootView) {
        TextView msgTv = rootView.findViewById(ResIdUtil.getViewId(getActivity(),
                "ej_phone_verify_code_msg_tv"));
        mSendPhoneNumTv = rootView.findViewById(ResIdUtil.getViewId(getActivity(),
                "ej_phone_verify_code_send_phone_num_tv"));
        mRemainingTimeTv = rootView.findViewById(ResIdUtil.getViewId(getActivity(),
                "ej_phone_verify_code_remaining_time_tv"));
        mVerifyCodeView = rootView.findViewById(ResIdUtil.getViewId(getActivity(),
                "ej_phone_verify_code_vcv"));
        // Draws the message text in fake bold through the paint, without changing its typeface.
        msgTv.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initData() {
        // If there are no arguments, mPhoneNum stays null and is passed as null to both the label
        // and the network requests.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhoneNum = bundle.getString(KEY_PHONE_NUM);
        }
        mSendPhoneNumTv.setText(getString(ResIdUtil.getStringId(getActivity(),
                "ej_phone_verify_code_send_phone_num"), mPhoneNum));
        // Starts the countdown as soon as the screen opens without requesting a code here; only a
        // resend tap calls getVerifyCode.
        mRemainingTimeTv.startRemainingTime(REMAINING_TIME);
    }

    @Override
    public void onInputFinish(String result) {
        register(result);
    }

    /**
     * Restarts the countdown before the request goes out, so the resend prompt is replaced at
     * once.
     */
    private void startVerifyCode() {
        mRemainingTimeTv.startRemainingTime(REMAINING_TIME);
        getVerifyCode();
    }

    @Override
    public void onClick(View v) {
        // Compares the view's ID with the ID looked up by resource name, because IDs are resolved
        // at runtime rather than through R.
        if (v.getId() == ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_remaining_time_tv")) {
            startVerifyCode();
        }
    }

    @Override
    public void onTimingStart() {
        // The timer can fire after the fragment has detached; the callback's resource lookups need
        // an activity, so the event is dropped instead.
        if (getActivity() == null) {
            return;
        }
        sendMessage(HANDLER_TIMING_START, null, mHandler);
    }

    @Override
    public void onTimingEnd() {
        if (getActivity() == null) {
            return;
        }
        sendMessage(HANDLER_TIMING_END, null, mHandler);
    }

    private void getVerifyCode() {
        // Asks the server to send a code to mPhoneNum; on success the server's message is shown,
        // and on failure failObj or errorMsg is posted unchanged.
        CommonApiRequest.getDefault().getVerifyCode(getActivity(), mPhoneNum, new HttpRequestListener() {
            @Override
            public void onFailure(Object failObj) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, failObj, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, errorMsg, mHandler);
            }

            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                sendMessage(HANDLER_VERIFY_CODE_SUCCESS, requestResult.getMsg(), mHandler);
            }
        });
    }

    /**
     * Sends the phone number and entered code; on success the raw result goes to the SDK's login
     * callback first, then its data is posted, which the handler casts to LoginInfo.
     */
    public void register(String verifyCode) {
        CommonApiRequest.getDefault().phoneRegister(getActivity(), mPhoneNum, verifyCode, new HttpRequestListener() {
            @Override
            public void onFailure(Object failObj) {
                sendMessage(HANDLER_REGISTER_FAILURE, failObj, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, errorMsg, mHandler);
            }

            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                OfficialSdk.getInstance().getSdkCallback().loginSuccess(requestResult);
                sendMessage(HANDLER_REGISTER_SUCCESS, requestResult.getData(), mHandler);
            }
        });
    }

    /**
     * A static nested class, so it keeps no implicit reference to the fragment; its only link back
     * is the callback.
     */
    private static class VerifyCodeHandler extends Handler {
        private VerifyCodeCallback mCallback;

        public VerifyCodeHandler(@NonNull VerifyCodeCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case casts msg.obj to the type its sender posted; the timing and account-login
            // cases ignore obj.
            switch (msg.what) {
                case HANDLER_VERIFY_CODE_SUCCESS:
                    mCallback.onVerifyCodeSuccess((String) msg.obj);
                    break;

                case HANDLER_VERIFY_CODE_FAILURE:
                    mCallback.onVerifyCodeFailure((String) msg.obj);
                    break;

                case HANDLER_REGISTER_SUCCESS:
                    mCallback.onRegisterSuccess((LoginInfo) msg.obj);
                    break;

                case HANDLER_REGISTER_FAILURE:
                    mCallback.onRegisterFailure((String) msg.obj);
                    break;

                case HANDLER_TO_ACCOUNT_LOGIN:
                    mCallback.onToAccountLogin();
                    break;

                case HANDLER_TIMING_START:
                    mCallback.onTimingStart();
                    break;

                case HANDLER_TIMING_END:
                    mCallback.onTimingEnd();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Separates the UI reactions from message dispatch, so the handler never needs direct access
     * to the fragment.
     */
    private interface VerifyCodeCallback {
        void onVerifyCodeSuccess(String msg);

        void onVerifyCodeFailure(String msg);

        void onRegisterSuccess(LoginInfo loginInfo);
        void onRegisterFailure(String msg);

        void onToAccountLogin();

        void onTimingStart();
        void onTimingEnd();
    }
}
