package com.galrelor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.activity.EjWebDrawerActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * 悬浮窗：登录后在 Activity 的内容上加一个悬浮按钮，点击展开或收起菜单，菜单项按 AppConfig 的开关显示并打开对应网页。
 */
public class FloatWindowManager {

    private static final String TAG_FLOAT_WINDOW = "ej_float_window";

    private static class Holder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    public void show(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (!AppConfig.isLoginSuccess() || content.findViewWithTag(TAG_FLOAT_WINDOW) != null) {
            return;
        }
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);

        LinearLayout floatView = new LinearLayout(activity);
        floatView.setTag(TAG_FLOAT_WINDOW);
        floatView.setGravity(Gravity.CENTER_VERTICAL);

        ImageView button = new ImageView(activity);
        button.setImageResource(ResIdUtil.getDrawableId(activity, "ej_ic_float"));
        button.setPadding(padding, padding, padding, padding);

        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xCC000000);
        menu.setVisibility(View.GONE);

        // 每次展开时按当前的开关和地址重建菜单
        button.setOnClickListener(v -> {
            if (menu.getVisibility() == View.VISIBLE) {
                menu.setVisibility(View.GONE);
                return;
            }
            menu.removeAllViews();
            if (AppConfig.isShowFloatUser()) {
                addItem(activity, menu, "ej_float_user", AppConfig.getUserInfoUrl(), padding);
            }
            if (AppConfig.isShowFloatGiftBag()) {
                addItem(activity, menu, "ej_float_gift_bag", AppConfig.getGiftBagUrl(), padding);
            }
            if (AppConfig.isShowFloatCs()) {
                addItem(activity, menu, "ej_float_customer_service", AppConfig.getCustomerServiceUrl(), padding);
            }
            if (AppConfig.isShowFloatAnnouncement()) {
                addItem(activity, menu, "ej_float_announcement", AppConfig.getAnnouncementUrl(), padding);
            }
            if (AppConfig.isShowFloatRecommend()) {
                addItem(activity, menu, "ej_float_recommend", AppConfig.getRecommendUrl(), padding);
            }
            menu.setVisibility(View.VISIBLE);
        });

        floatView.addView(button);
        floatView.addView(menu);
        content.addView(floatView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    private void addItem(Activity activity, LinearLayout menu, String name, String url, int padding) {
        TextView item = new TextView(activity);
        item.setText(WrapStringUtil.getString(name));
        item.setTextColor(Color.WHITE);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(v -> {
            menu.setVisibility(View.GONE);
            EjWebDrawerActivity.startAction(activity, url);
        });
        menu.addView(item);
    }
}
