/*
 * Shows the account that last logged in on this device, lets the user pick another saved account
 * from a popup, and logs in with that account's stored user name and password. The base class
 * inflates the layout and then calls initView, initEvent and initData in that order, so the views
 * and the handler exist before initData fills in the account row. Login results reach the request
 * listener and are passed on as messages to AccountSelectorHandler. Its callback then shows
 * toasts, pushes other fragments, or starts certification and closes the activity. mCurrentAccount
 * is the shared state read by the labels, the icon and login.
 */
package com.galrelor.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.TimeUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.AccountListPopupWindow;

public class EjAccountSelectorFragment extends EjBaseFragment {
    /**
     * Message codes sent through sendMessage and matched in AccountSelectorHandler.handleMessage,
     * so each value must stay distinct.
     */
    private static final int HANDLER_LOGIN_SUCCESS = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;
    private static final int HANDLER_TO_ACCOUNT_LOGIN = 2;
    /**
     * Created in initEvent; login is only reachable from the button wired in that same method, so
     * the handler exists before any request can complete.
     */
    private AccountSelectorHandler mHandler;

    /**
     * Set from AccountManager's last login account in initData and replaced when a popup entry is
     * chosen; login and onToAccountLogin read its user name, so it must be non-null before either
     * runs.
     */
    private Account mCurrentAccount;
    private ViewGroup mAccountLayout;
    private ImageView mIconIv;
    private TextView mAccountTv;
    private TextView mLastTimeTv;
    private Button mLoginBtn;
    private TextView mOtherTv;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_selector");
    }

    @Override
    protected void initView(View view) {
        // View ids are resolved from resource names, so these strings must match the ids in the
        // ej_view_account_selector layout.
        mAccountLayout = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_account_rl"));
        mIconIv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_icon_iv"));
        mAccountTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_account_tv"));
        mLastTimeTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_last_time_tv"));
        mLoginBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_login_btn"));
        mOtherTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_other_tv"));
    }

    @Override
    protected void initEvent() {
        // The row passes itself as the anchor, so the popup takes its width and position from the
        // row.
        mAccountLayout.setOnClickListener(v -> showAccountSelectorPopupWindow(mAccountLayout));
        mLoginBtn.setOnClickListener(v -> login());
        // Pushes the login-method selector on top with addFragment, whereas the popup's add-user
        // entry replaces this fragment instead.
        mOtherTv.setOnClickListener(v -> addFragment(EjLoginMethodSelectorFragment.newInstance()));
        mHandler = new AccountSelectorHandler(new AccountSelectorCallback() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                // The login flow ends here: certification starts with the valid flag from the
                // response, and then the host activity is closed.
                Certification.start(getContext(), loginInfo.getValid());
                finishActivity();
            }

            @Override
            public void onToAccountLogin() {
                // Shows the password error first, then pushes the account-login screen prefilled
                // with the current account's user name.
                ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_error"));
                addFragment(EjAccountLoginFragment.newInstance(mCurrentAccount.getUserName()));
            }

            @Override
            public void onLoginFailure(String errorMsg) {
                ToastUtil.showToast(getActivity(), errorMsg);
            }
        });
    }

    private void showAccountSelectorPopupWindow(View view) {
        // The width is copied from the anchor's measured width, so the list lines up with the
        // account row.
        AccountListPopupWindow popupWindow = new AccountListPopupWindow(getActivity(), view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown over the anchor rather than below it
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
        // Listeners are attached after the popup is shown, so they take effect on the already
        // visible window.
        popupWindow.setAddUserListener(() -> replaceFragment(new EjLoginMethodSelectorFragment()));
        // Picking an account only refreshes what is shown; no request is sent until the login
        // button is pressed.
        popupWindow.setSelectAccountListener(account -> updateCurrentAccount(account));
    }

    /**
     * The field is assigned first because showLoginInterval and showIconByUserType both read
     * mCurrentAccount rather than a parameter.
     */
    private void updateCurrentAccount(Account account) {
        this.mCurrentAccount = account;
        mAccountTv.setText(mCurrentAccount.getUserName());
        showLoginInterval();
        showIconByUserType();
    }

    /**
     * Uses the largest unit that gives a non-zero count. For example, if millisToDay returns 0 and
     * millisToHour returns 3, the hour string is formatted with 3. Only when days, hours and
     * minutes all come out as 0 is the just-now text shown.
     */
    private void showLoginInterval() {
        long interval = mCurrentAccount.getLastLoginIntervalMillis();
        String intervalText;
        int intervalTime = TimeUtil.millisToDay(interval);
        if (intervalTime > 0) {
            intervalText = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_day"), intervalTime);
        } else {
            intervalTime = TimeUtil.millisToHour(interval);
            if (intervalTime > 0) {
                intervalText = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_hour"), intervalTime);
            } else {
                intervalTime = TimeUtil.millisToMinute(interval);
                if (intervalTime > 0) {
                    intervalText = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_minute"), intervalTime);
                } else {
                    intervalText = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_just_now"));
                }
            }
        }
        mLastTimeTv.setText(intervalText);
    }

    private void showIconByUserType() {
        // There is no default branch, so any other user type leaves the icon that was shown before
        // unchanged.
        switch (mCurrentAccount.getUserType()) {
            case VISITOR:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), ResIdUtil.getDrawableId(getActivity(), "ej_ic_quick_game")));
                break;
            case PHONE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), ResIdUtil.getDrawableId(getActivity(), "ej_ic_phone_login")));
                break;
            case ACCOUNT:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), ResIdUtil.getDrawableId(getActivity(), "ej_ic_account_login")));
                break;
        }
    }

    /**
     * Results go to mHandler rather than touching views here, so the UI work runs on the thread
     * whose Looper was current when the handler was built in initEvent.
     */
    private void login() {
        CommonApiRequest.getDefault().accountLogin(getActivity(), mCurrentAccount.getUserName(),
                mCurrentAccount.getPassword(), new HttpRequestListener() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        // The SDK's own callback receives the raw result before the UI message is
                        // queued.
                        OfficialSdk.getInstance().getSdkCallback().loginSuccess(result);
                        // The data object is cast to LoginInfo in handleMessage, so the response
                        // for this request has to carry that type.
                        sendMessage(HANDLER_LOGIN_SUCCESS, result.getData(), mHandler);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        sendMessage(HANDLER_LOGIN_FAILURE, errorMsg, mHandler);
                    }

                    @Override
                    public void onFailure(Object error) {
                        // A failure is routed to the account-login screen rather than the failure
                        // toast; the handler ignores the object that is passed along.
                        sendMessage(HANDLER_TO_ACCOUNT_LOGIN, error, mHandler);
                    }
                });
    }

    @Override
    protected void initData() {
        // Runs after initEvent, so the click listeners and handler are already in place when the
        // first account is shown.
        updateCurrentAccount(AccountManager.getDefault().getLastLoginAccount());
    }

    public static Fragment newInstance() {
        return new EjAccountSelectorFragment();
    }

    /**
     * Dispatches by msg.what to the callback and casts msg.obj to the type that the sender for
     * that code put in; codes it does not list are ignored.
     */
    static class AccountSelectorHandler extends Handler {
        private AccountSelectorCallback mCallback;

        public AccountSelectorHandler(@NonNull AccountSelectorCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case HANDLER_LOGIN_FAILURE:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
                case HANDLER_TO_ACCOUNT_LOGIN:
                    mCallback.onToAccountLogin();
                    break;
            }
        }
    }

    /**
     * Implemented inline in initEvent; each method runs on the handler's thread, so it may touch
     * views and fragments.
     */
    interface AccountSelectorCallback {
        void onLoginSuccess(LoginInfo loginInfo);

        void onToAccountLogin();

        void onLoginFailure(String errorMsg);
    }

}
