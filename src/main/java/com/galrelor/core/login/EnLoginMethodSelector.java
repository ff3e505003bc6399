/*
 * Overseas login-method screen: visitor quick login, account login, and the game's other-login
 * fragment from OfficialSdk's ExtraView, placed in this layout through the child fragment manager.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.sdk.OfficialSdk;

/**
 * Fills in the layout and views for AbstractLoginMethodSelector. The visitor button calls the
 * parent's visitor(). onLoginSuccess and onHandleMessage are the parent's hooks, and here only
 * onLoginSuccess does anything: it passes the result to the host.
 */
public class EnLoginMethodSelector extends AbstractLoginMethodSelector {
    /**
     * Used only in initData, to place the other-login fragment.
     */
    private final FragmentManager mFragmentManager;
    private final EnLoginMethodSelectorCallback mCallback;
    private View mVisitorBtn;
    private View mAccountBtn;

    public EnLoginMethodSelector(Context context, FragmentManager fragmentManager, EnLoginMethodSelectorCallback callback) {
        super(context);
        mFragmentManager = fragmentManager;
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_login_method_en");
    }

    @Override
    public void initView(View view) {
        // Both buttons must exist in the layout, because initEvent sets listeners on them without
        // a null check.
        mVisitorBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_visitor_btn"));
        mAccountBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_btn"));
    }

    @Override
    public void initEvent() {
        mVisitorBtn.setOnClickListener(v -> visitor());
        // The account button holds no logic here; the host decides what to show next.
        mAccountBtn.setOnClickListener(v -> mCallback.onToAccountLogin());
    }

    @Override
    public void initData() {
        // 没有设置ExtraView时不显示其他登录方式
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        // If there is no ExtraView, or it returns no fragment, the other-login container stays
        // empty.
        EjBaseFragment otherLogin = extraView != null ? extraView.getOtherLoginFragment() : null;
        if (otherLogin != null) {
            // replace is used instead of add, so running initData again swaps the fragment rather
            // than stacking a second one. commitAllowingStateLoss does not throw if the state has
            // already been saved.
            mFragmentManager.beginTransaction()
                    .replace(ResIdUtil.getViewId(mContext, "ej_login_method_other_fl"), otherLogin)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    void onLoginSuccess(LoginInfo loginInfo) {
        // Passes the login info to the host unchanged.
        mCallback.onLoginSuccess(loginInfo);
    }

    /**
     * 没有自定义的消息
     */
    @Override
    void onHandleMessage(Message msg) {

    }

    public interface EnLoginMethodSelectorCallback {
        void onLoginSuccess(LoginInfo loginInfo);

        void onToAccountLogin();
    }
}
