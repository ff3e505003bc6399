/*
 * Shows the text of a ShareMessage passed in through the fragment's arguments, and its image when
 * it carries one.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.ShareMessage;

/**
 * Reads its ShareMessage in initData, after initView has found both views; the arguments must come
 * from newInstance, because getArguments is used without a null check.
 */
public class EjShareMsgFragment extends EjBaseFragment {
    private static final String KEY_SHARE_MESSAGE = "key_share_message";
    private TextView mContentTv;
    private ImageView mContentIv;

    public static Fragment newInstance(ShareMessage message) {
        EjShareMsgFragment fragment = new EjShareMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_share_msg");
    }

    @Override
    protected void initView(View rootView) {
        mContentTv = rootView.findViewById(ResIdUtil.getViewId(getContext(), "ej_share_msg_content_tv"));
        mContentIv = rootView.findViewById(ResIdUtil.getViewId(getContext(), "ej_share_msg_content_iv"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // A null message, for example from a bundle without this key, leaves both views as the
        // layout defines them.
        ShareMessage message = getArguments().getParcelable(KEY_SHARE_MESSAGE);
        if (message != null) {
            mContentTv.setText(message.text);
            // 有图片时才显示图片
            if (message.image != null) {
                // The image view is only ever made visible here, so with no image it keeps the
                // visibility set in the layout.
                mContentIv.setImageBitmap(message.image);
                mContentIv.setVisibility(View.VISIBLE);
            }
        }
    }
}
