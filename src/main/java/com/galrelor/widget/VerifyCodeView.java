/*
 * Number input limited to six digits; once six are entered, the code goes to the InputListener.
 */
package com.galrelor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class VerifyCodeView extends AppCompatEditText {

    /**
     * Both the input filter's cap and the completion check use this value, so changing it changes
     * both.
     */
    private static final int CODE_LENGTH = 6;
    private InputListener mListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops typed or pasted characters past six, so the text never grows beyond
        // the length checked below; this replaces any filters set in XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }

    public void setInputListener(InputListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires each time a change leaves exactly six characters, so deleting one digit and typing
        // another reports again; fewer than six never reports.
        if (mListener != null && text.length() == CODE_LENGTH) {
            mListener.onInputFinish(text.toString());
        }
    }

    public interface InputListener {
        void onInputFinish(String result);
    }
}
