/*
 * Shows the bitmap of a ShareImage that was passed in through the fragment's arguments.
 * newInstance stores the parcelable, initView finds the ImageView, and initData reads the
 * ShareImage back and sets the image.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.ShareImage;

public class EjShareImageFragment extends EjBaseFragment {
    private static final String KEY_SHARE_IMAGE = "key_share_image";
    private ImageView mContentIv;

    public static Fragment newInstance(ShareImage image) {
        EjShareImageFragment fragment = new EjShareImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_IMAGE, image);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_share_image");
    }

    @Override
    protected void initView(View rootView) {
        mContentIv = rootView.findViewById(ResIdUtil.getViewId(getContext(), "ej_share_content_iv"));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Assumes the fragment was built by newInstance; if no ShareImage was stored, the
        // ImageView keeps whatever its layout defines.
        ShareImage shareImage = bundle.getParcelable(KEY_SHARE_IMAGE);
        if (shareImage != null) {
            mContentIv.setImageBitmap(shareImage.image);
        }
    }
}
