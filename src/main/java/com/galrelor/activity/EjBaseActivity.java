/*
 * Base of the SDK's activities. onCreate sets getLayoutId as the content view, then runs initView,
 * initEvent and initData. Fragments are stacked in the ej_fragment_container view: addFragment
 * hides the top one and pushes the new one, replaceFragment swaps the top one, and onBack pops it
 * or closes the activity when only one is left. The back key goes to onBack.
 */
package com.galrelor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;

import java.util.Stack;

public abstract class EjBaseActivity extends FragmentActivity {

    protected Stack<Fragment> mFragmentStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initEvent();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragmentStack.isEmpty()) {
            transaction.hide(mFragmentStack.peek());
        }
        transaction.add(ResIdUtil.getViewId(this, "ej_fragment_container"), fragment).commitAllowingStateLoss();
        mFragmentStack.push(fragment);
    }

    /**
     * 替换栈顶的Fragment，栈的大小不变
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragmentStack.isEmpty()) {
            transaction.remove(mFragmentStack.pop());
        }
        transaction.add(ResIdUtil.getViewId(this, "ej_fragment_container"), fragment).commitAllowingStateLoss();
        mFragmentStack.push(fragment);
    }

    /**
     * 返回上一个Fragment，只剩一个时关闭
     */
    protected void onBack() {
        if (mFragmentStack.size() > 1) {
            getSupportFragmentManager().beginTransaction()
                    .remove(mFragmentStack.pop())
                    .show(mFragmentStack.peek())
                    .commitAllowingStateLoss();
        } else {
            onClose();
        }
    }

    protected void onClose() {
        for (Fragment fragment : mFragmentStack) {
            if (fragment instanceof EjBaseFragment) {
                ((EjBaseFragment) fragment).onActivityClose();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
