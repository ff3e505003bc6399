/*
 * Shows a share preview dialog for a ShareInfo handed over through a static field. initData picks
 * a message fragment or an image fragment by the runtime type. The back icon, the push text and
 * onClose each report one outcome to the SDK callback, and the two icons also finish the activity.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.fragment.EjShareImageFragment;
import com.galrelor.fragment.EjShareMsgFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.OfficialSdk;

public class EjShareActivity extends EjBaseDialogActivity {

    private TextView mPushTv;
    private ImageView mBackIv;

    /**
     * The field is static because the object is not placed in the intent; startAction sets it,
     * initData reads it and onDestroy clears it.
     */
    private static ShareInfo sShareInfo;

    public static void startAction(Context context, ShareInfo shareInfo) {
        sShareInfo = shareInfo;
        Intent intent = new Intent(context, EjShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_share");
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(ResIdUtil.getViewId(this, "ej_share_back_iv"));
        mPushTv = findViewById(ResIdUtil.getViewId(this, "ej_share_push_tv"));
    }

    @Override
    protected void initEvent() {
        // Neither view is null-checked, so the layout must contain both ids.
        mBackIv.setOnClickListener(v -> {
            OfficialSdk.getInstance().getSdkCallback().shareCancel();
            finish();
        });

        mPushTv.setOnClickListener(v -> {
            //通知游戏推送成功（可以不通知）
            OfficialSdk.getInstance().getSdkCallback().shareSuccess();
            finish();
        });
    }

    @Override
    protected void initData() {

        if (sShareInfo instanceof ShareMessage) {
            //分享消息
            addFragment(EjShareMsgFragment.newInstance((ShareMessage) sShareInfo));
        } else if (sShareInfo instanceof ShareImage) {
            //分享图片
            addFragment(EjShareImageFragment.newInstance((ShareImage) sShareInfo));
        } else {
            // This branch covers null and any other subclass, and a null value is formatted as the
            // text null.
            OfficialSdk.getInstance().getSdkCallback().shareFailure(String.format("param err: shareInfo is %s", sShareInfo));
            finish();
        }

    }

    @Override
    protected void onClose() {

        //在关闭回调中通知游戏分享已取消
        OfficialSdk.getInstance().getSdkCallback().shareCancel();

        super.onClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //释放sShareInfo
        sShareInfo = null;
    }
}
