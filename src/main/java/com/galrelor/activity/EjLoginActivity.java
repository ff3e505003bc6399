/*
 * Hosts the login flow as fragments inside the common dialog. startAction may pass a fragment
 * class name as an extra, and onCreate instantiates it by reflection. initView shows that
 * fragment, or falls back to entrySelfLogin when there is none. Closing the dialog reports a login
 * cancel to the SDK callback, and activity results are forwarded to FusionSdk.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fragment.EjLoginMethodSelectorFragment;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;

public class EjLoginActivity extends EjCommonDialogActivity {

    public static final String EXTRA_FIRST_FRAGMENT = "first_fragment";
    private EjBaseFragment mFirstFragment;

    public static void startAction(Context context) {
        startAction(context, null);
    }

    /**
     * Only the class name travels in the intent, and a null class leaves the extra out so the
     * default choice applies. CLEAR_TOP reuses an instance already in the task and closes the
     * activities above it.
     */
    public static void startAction(Context context, Class<? extends EjBaseFragment> firstFragmentClass) {
        Intent intent = new Intent(context, EjLoginActivity.class);
        if (firstFragmentClass != null) {
            //获取第一个界面的类名
            String firstFragmentClassName = firstFragmentClass.getName();
            intent.putExtra(EXTRA_FIRST_FRAGMENT, firstFragmentClassName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String firstFragmentClassName = getIntent().getStringExtra(EXTRA_FIRST_FRAGMENT);
        // The fragment is resolved before super.onCreate so the field is already set before any
        // base setup that reads it. On any reflection or cast failure the field stays null and
        // initView uses entrySelfLogin instead.
        if (!TextUtils.isEmpty(firstFragmentClassName)) {
            try {
                mFirstFragment = (EjBaseFragment) ClazzUtil.newInstance(firstFragmentClassName);
            } catch (Exception e) {
                Logger.d(String.format("Loaded first fragment failed: class name is %s", firstFragmentClassName));
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_login");
    }

    @Override
    protected void initView() {
        if (mFirstFragment != null) {
            addFragment(mFirstFragment);
        } else {
            entrySelfLogin();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClose() {
        super.onClose();

        //执行sdk回调
        OfficialSdk.getInstance().getSdkCallback().loginCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 如果本地有账号存在，默认进入账号选择界面
     * 如果没有，进入登录方式选择界面
     */
    public void entrySelfLogin() {
        // e.g. one saved account leads to the account selector, and zero saved accounts lead to
        // the login method selector.
        if (AccountManager.getDefault().getAccounts().size() > 0) {
            addFragment(EjAccountSelectorFragment.newInstance());
        } else {
            addFragment(EjLoginMethodSelectorFragment.newInstance());
        }
    }

}
