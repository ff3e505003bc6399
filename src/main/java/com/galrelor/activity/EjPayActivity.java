/*
 * Hosts EjPayFragment in the common dialog. startAction passes the PayParams as the
 * "extra_pay_params" extra, which the fragment reads from this activity's intent.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.fragment.EjPayFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.PayParams;

public class EjPayActivity extends EjCommonDialogActivity {

    public static void startAction(Context context, PayParams params) {
        Intent intent = new Intent(context, EjPayActivity.class);
        intent.putExtra("extra_pay_params", params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_pay");
    }

    @Override
    protected void initView() {
        addFragment(EjPayFragment.newInstance());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
