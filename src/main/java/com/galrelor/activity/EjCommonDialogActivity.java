/*
 * Adds a title bar with back and close icons to the dialog activity. Back clicks go to onBack and
 * close clicks go to onClose. The back icon is shown after addFragment and hidden after onBack,
 * and both times canShowBack decides.
 */
package com.galrelor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.galrelor.fusion_base.utils.ResIdUtil;

public abstract class EjCommonDialogActivity extends EjBaseDialogActivity {

    private ImageView mBackIv;
    private ImageView mCloseIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleView();
        initTitleEvent();
    }

    private void initTitleView() {
        mBackIv = findViewById(ResIdUtil.getViewId(this, "dialog_title_back_iv"));
        mCloseIv = findViewById(ResIdUtil.getViewId(this, "dialog_title_close_iv"));
    }

    private void initTitleEvent() {
        // Both icons are null-checked because findViewById returns null when the current layout
        // lacks those ids, and every later access is guarded the same way.
        if (mBackIv != null) {
            mBackIv.setOnClickListener((v) -> onBack());
        }

        if (mCloseIv != null) {
            mCloseIv.setOnClickListener((v) -> onClose());
        }
    }

    /**
     * 显示返回按钮
     */
    protected void showBack() {
        if (mBackIv != null) {
            // Shows the icon only when canShowBack allows it; under the default rule a stack of
            // size 1 keeps it hidden and a size of 2 shows it.
            if (canShowBack() && mBackIv.getVisibility() != View.VISIBLE) {
                mBackIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏返回按钮
     */
    protected void hideBack() {
        if (mBackIv != null) {
            if (!canShowBack() && mBackIv.getVisibility() == View.VISIBLE) {
                mBackIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onBack() {
        // hideBack runs after super.onBack so that canShowBack sees the stack as super left it.
        super.onBack();
        hideBack();
    }

    @Override
    public void addFragment(Fragment fragment) {
        super.addFragment(fragment);
        showBack();
    }

    /**
     * @return 是否可以显示mBackTv
     *
     * 默认直接判断mFragmentStack的Size
     */
    protected boolean canShowBack() {
        return mFragmentStack.size() > 1;
    }

}
