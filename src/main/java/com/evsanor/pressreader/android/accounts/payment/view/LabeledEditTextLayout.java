package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form field of the billing form: its label (the android:hint of the layout) above the text input.
 * Readers and validators reach the input through getTextView().
 */
public class LabeledEditTextLayout extends LinearLayout {

    private final TextView labelView;
    private final EditText textView;

    public LabeledEditTextLayout(Context context) {
        this(context, null);
    }

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CharSequence label = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            label = a.getText(0);
            a.recycle();
        }
        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setVisibility(label == null ? GONE : VISIBLE);
        textView = new EditText(context);
        textView.setSingleLine(true);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the label above the input. */
    public void setLabel(CharSequence label) {
        labelView.setText(label);
        labelView.setVisibility(label == null ? GONE : VISIBLE);
    }

    /** The text input of the field. */
    public EditText getTextView() {
        return textView;
    }
}
