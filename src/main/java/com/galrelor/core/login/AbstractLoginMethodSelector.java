/*
 * Serves as the base for login-method screens: a subclass supplies the layout and view setup, and
 * this class runs a visitor login and routes each result back to it. visitor() asks the server for
 * a visitor account and passes the returned username and password to login(), so both requests run
 * one after the other. Each network reply becomes a Message that mHandler delivers on the Looper
 * of the thread that built the selector. The handler holds the selector only weakly, so replies
 * that come back after the selector is gone are dropped.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

import java.lang.ref.WeakReference;

/**
 * 描述：登录方式选择器抽象类
 */
public abstract class AbstractLoginMethodSelector {
    /**
     * Codes 101 to 103 are handled here; any other code a subclass sends through sendMessage is
     * passed to onHandleMessage, so subclasses should use other values.
     */
    private static final int HANDLER_GET_VISITOR_ACCOUNT_FAILURE = 101;
    private static final int HANDLER_LOGIN_SUCCESS = 102;
    private static final int HANDLER_LOGIN_FAILURE = 103;

    /**
     * The class is static and holds only a weak reference, so queued messages do not keep the
     * selector reachable.
     */
    private static class LoginMethodSelectorHandler extends Handler {
        private WeakReference<AbstractLoginMethodSelector> mWeakReference;

        public LoginMethodSelectorHandler(AbstractLoginMethodSelector selector) {
            this.mWeakReference = new WeakReference<>(selector);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the selector has been collected, the message is dropped without any callback.
            if (null == mWeakReference.get()) {
                return;
            }

            switch (msg.what) {
                case HANDLER_GET_VISITOR_ACCOUNT_FAILURE: {
                    mWeakReference.get().onGetVisitorAccountFailure((String) msg.obj);
                    break;
                }
                case HANDLER_LOGIN_SUCCESS: {
                    mWeakReference.get().onLoginSuccess((LoginInfo) msg.obj);
                    break;
                }
                case HANDLER_LOGIN_FAILURE: {
                    mWeakReference.get().onLoginFailure((String) msg.obj);
                    break;
                }
                // Every code outside the three reserved ones is handed to the subclass unchanged.
                default: {
                    mWeakReference.get().onHandleMessage(msg);
                }
            }
        }
    }//end LoginMethodSelectorHandler

    protected Context mContext;
    private LoginMethodSelectorHandler mHandler;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so all result
     * callbacks run on the thread that creates this object.
     */
    public AbstractLoginMethodSelector(Context context) {
        this.mContext = context;
        mHandler = new LoginMethodSelectorHandler(AbstractLoginMethodSelector.this);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initEvent();

    public abstract void initData();

    /**
     * These abstract methods are package-private, so only subclasses in com.galrelor.core.login can
     * implement them.
     */
    abstract void onLoginSuccess(LoginInfo loginInfo);

    abstract void onHandleMessage(Message msg);

    protected void onGetVisitorAccountFailure(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    protected void onLoginFailure(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * obtainMessage takes a Message from the pool and sets it up, and sendToTarget queues it on
     * mHandler, which moves the result off the network callback's thread.
     */
    protected void sendMessage(int what, Object obj) {
        mHandler.obtainMessage(what, obj)
                .sendToTarget();
    }

    protected void visitor() {
        CommonApiRequest.getDefault()
                .getVisitorAccount(mContext, new HttpRequestListener() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        // The visitor response's data is used as a LoginInfo, and its credentials
                        // go straight into login. The visitor path then ends in the same success
                        // and failure handling as an account login.
                        LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                        login(loginInfo.getUserName(), loginInfo.getPwd());
                    }

                    @Override
                    public void onError(String msg) {
                        // An error message and a failure payload both map to the same code, and
                        // both reach onGetVisitorAccountFailure.
                        sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, msg);
                    }

                    @Override
                    public void onFailure(Object data) {
                        sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, data);
                    }
                });
    }

    /**
     * Only visitor() calls this method, so it always logs in with server-issued visitor
     * credentials.
     */
    private void login(String account, String password) {
        CommonApiRequest.getDefault()
                .accountLogin(mContext, account, password, new HttpRequestListener() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        // The SDK callback is notified on the network callback's thread before the
                        // success message is queued, so the SDK consumer hears of the login before
                        // onLoginSuccess runs.
                        OfficialSdk.getInstance()
                                .getSdkCallback()
                                .loginSuccess(requestResult);
                        sendMessage(HANDLER_LOGIN_SUCCESS, requestResult.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        sendMessage(HANDLER_LOGIN_FAILURE, msg);
                    }

                    @Override
                    public void onFailure(Object data) {
                        sendMessage(HANDLER_LOGIN_FAILURE, data);
                    }
                });
    }
}
