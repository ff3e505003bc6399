/*
 * show builds one tagged float view per content frame, holding a button and a hidden menu side by
 * side. The button's listener owns the menu, refilling it through addItem on every opening, while
 * setIcon draws the button from the logo news flag, both at creation and after that flag is
 * cleared. The news flags are static in AppConfig, so every activity that gets the view reads the
 * same ones. Each entry captures its flag's value when the menu opens, plus a runnable that clears
 * it.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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
 * 有新内容时按钮和菜单项带红点，看过即清除；未登录时不展开菜单、不打开网页。
 */
public class FloatWindowManager {

    /**
     * Marks the root view, so show can find an earlier one in the same content frame.
     */
    private static final String TAG_FLOAT_WINDOW = "ej_float_window";

    /**
     * Loaded, and INSTANCE built, only on the first getInstance call; the JVM runs class
     * initialization once.
     */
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
        // Returns before building anything when logged out or when this frame already has the
        // view, so repeated calls on one activity add it once.
        if (!AppConfig.isLoginSuccess() || content.findViewWithTag(TAG_FLOAT_WINDOW) != null) {
            return;
        }
        // 8dp in pixels, truncated: density 2.0 gives 16 and density 1.5 gives 12.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);

        LinearLayout floatView = new LinearLayout(activity);
        floatView.setTag(TAG_FLOAT_WINDOW);
        floatView.setGravity(Gravity.CENTER_VERTICAL);

        ImageView button = new ImageView(activity);
        setIcon(button);
        button.setPadding(padding, padding, padding, padding);

        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xCC000000);
        menu.setVisibility(View.GONE);

        // 每次展开时按当前的开关和地址重建菜单
        button.setOnClickListener(v -> {
            // A click on an open menu closes it, and a click while logged out only hides it, so
            // the menu never opens without login.
            if (menu.getVisibility() == View.VISIBLE || !AppConfig.isLoginSuccess()) {
                menu.setVisibility(View.GONE);
                return;
            }
            // setIcon runs again right after this and draws from isShowFloatLogoNew(), so the dot
            // goes once that reads false.
            AppConfig.isShowFloatLogoNew = false;
            setIcon(button);
            // Drops the last opening's items; without it each click would append another full set.
            menu.removeAllViews();
            if (AppConfig.isShowFloatUser()) {
                addItem(activity, menu, "ej_float_user", AppConfig.getUserInfoUrl(), padding, false, null);
            }
            if (AppConfig.isShowFloatGiftBag()) {
                // The dot state is read now, at opening, and the runnable only clears the flag, so
                // a dot already drawn stays until the next opening.
                addItem(activity, menu, "ej_float_gift_bag", AppConfig.getGiftBagUrl(), padding,
                        AppConfig.isShowFloatGiftBagNew, () -> AppConfig.isShowFloatGiftBagNew = false);
            }
            if (AppConfig.isShowFloatCs()) {
                addItem(activity, menu, "ej_float_customer_service", AppConfig.getCustomerServiceUrl(), padding,
                        AppConfig.isShowFloatCsNew, () -> AppConfig.isShowFloatCsNew = false);
            }
            if (AppConfig.isShowFloatAnnouncement()) {
                addItem(activity, menu, "ej_float_announcement", AppConfig.getAnnouncementUrl(), padding,
                        AppConfig.isShowFloatAnnouncementNew, () -> AppConfig.isShowFloatAnnouncementNew = false);
            }
            if (AppConfig.isShowFloatRecommend()) {
                addItem(activity, menu, "ej_float_recommend", AppConfig.getRecommendUrl(), padding, false, null);
            }
            menu.setVisibility(View.VISIBLE);
        });

        floatView.addView(button);
        floatView.addView(menu);
        // Sized to its content at the start edge, vertically centred; the default horizontal
        // orientation puts the menu to the right of the button.
        content.addView(floatView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** The float button's icon, with the red dot in its top end corner while there is news. */
    private static void setIcon(ImageView button) {
        Drawable icon = button.getResources().getDrawable(ResIdUtil.getDrawableId(button.getContext(), "ej_ic_float"));
        if (!AppConfig.isShowFloatLogoNew()) {
            button.setImageDrawable(icon);
            return;
        }
        Drawable dot = button.getResources().getDrawable(ResIdUtil.getDrawableId(button.getContext(), "ej_ic_float_new_dot"));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{icon, dot});
        // The insets keep the dot at its own size in the top right. A 48×48 icon with a 12×12 dot
        // gets left and bottom insets of 36, so the dot covers x 36–48 and y 0–12.
        layers.setLayerInset(1, icon.getIntrinsicWidth() - dot.getIntrinsicWidth(), 0, 0,
                icon.getIntrinsicHeight() - dot.getIntrinsicHeight());
        button.setImageDrawable(layers);
    }

    /**
     * @param isNew whether the entry shows the red dot
     * @param seen  clears the entry's news when it is opened, or null
     */
    private void addItem(Activity activity, LinearLayout menu, String name, String url, int padding,
                         boolean isNew, Runnable seen) {
        TextView item = new TextView(activity);
        item.setText(WrapStringUtil.getString(name));
        item.setTextColor(Color.WHITE);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        if (isNew) {
            // The dot sits to the right of the label at its intrinsic size, padding away from it;
            // entries without news get no drawable.
            item.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResIdUtil.getDrawableId(activity, "ej_ic_float_new_dot"), 0);
            item.setCompoundDrawablePadding(padding);
        }
        item.setOnClickListener(v -> {
            // Hidden on any tap, logged in or not; seen runs only when the page opens, so a
            // logged-out tap leaves the news flag set.
            menu.setVisibility(View.GONE);
            if (!AppConfig.isLoginSuccess()) {
                return;
            }
            if (seen != null) {
                seen.run();
            }
            EjWebDrawerActivity.startAction(activity, url);
        });
        menu.addView(item);
    }
}
