/*
 * TextView that centers its left compound drawable together with its text, by shifting the canvas
 * before the normal draw.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableTextView extends AppCompatTextView {

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            // Content width is drawable width plus padding plus trimmed text width. For example, a
            // 300-pixel view with a 24-pixel drawable, 8 pixels of padding and 100 pixels of text
            // gives 132, so the content shifts right by (300 - 132) / 2 = 84.
            int textWidth = drawable.getBounds().width() + getCompoundDrawablePadding() + (int) getPaint().measureText(getText().toString().trim());
            canvas.save();
            canvas.translate((getWidth() - textWidth) / 2, 0);
        }
        // The save here and the restore below are paired only when a drawable exists, so the
        // translation never affects later drawing.
        super.onDraw(canvas);
        if (drawable != null) {
            canvas.restore();
        }
    }

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
