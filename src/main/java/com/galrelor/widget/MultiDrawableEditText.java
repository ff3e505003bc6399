/*
 * EditText with a right-hand clear icon that shows while there is text; a tap on the icon clears
 * the text. preType chooses plain text or masked password input.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * The clear icon lives in the right compound-drawable slot, index 2; the other three slots are
 * kept as they are.
 */
public class MultiDrawableEditText extends AppCompatEditText {

    public enum PreType {
        TYPE_CLEAR, TYPE_PASSWORD_AND_CLEAR
    }

    /**
     * Null until preType runs; until then no icon shows and touches pass straight through.
     */
    private Drawable mClearDrawable;

    public MultiDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after construction for the icon to work. TYPE_CLEAR leaves the input type set
     * in XML or the default.
     */
    public void preType(PreType type) {
        if (type == PreType.TYPE_PASSWORD_AND_CLEAR) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mClearDrawable = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_clear"));
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, needs bounds set
        // beforehand, or the icon has no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Shows the icon at once if the field already holds text.
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造时也会调用，此时mClearDrawable还未设置
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on release, only while the icon is shown, and only from the icon's
        // left edge rightward. With width 600, right padding 20 and a 40-wide icon, that means x
        // of 540 and up.
        if (event.getAction() == MotionEvent.ACTION_UP && mClearDrawable != null && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
        }
        // The event still goes to EditText, so focus and cursor handling run on the same tap.
        return super.onTouchEvent(event);
    }
}
