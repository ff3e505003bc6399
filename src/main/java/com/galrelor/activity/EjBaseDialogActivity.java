/*
 * Sizes the window of dialog-style activities as a share of the screen width, chosen by
 * orientation, and keeps a touch outside the window from finishing the activity. onCreate applies
 * getWindowWidthPercent through setWindowWidth once at creation. Subclasses can override the
 * percentage or call setWindowWidth again later.
 */
package com.galrelor.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.galrelor.utils.ScreenUtil;

public abstract class EjBaseDialogActivity extends EjBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //点击外部不关闭Activity
        setFinishOnTouchOutside(false);
        //设置初始宽度
        setWindowWidth(getWindowWidthPercent());
    }

    /**
     * 设置窗口的宽度
     * @param width 百分比
     */
    protected void setWindowWidth(float width) {
        // Scales the screen width by the fraction and truncates the result; e.g. a 1080 px screen
        // at 0.9 gives 972 px.
        WindowManager.LayoutParams attribute = getWindow().getAttributes();
        attribute.width = (int) (ScreenUtil.getScreenWidth(this) * width);
        getWindow().setAttributes(attribute);
    }

    /**
     * 获取窗口的宽度百分比
     */
    protected float getWindowWidthPercent() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏状态
            return 0.9f;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏状态
            return 0.5f;
        }
        // Reached when the orientation is neither portrait nor landscape, which leaves the window
        // at full screen width.
        return 1f;
    }

}
