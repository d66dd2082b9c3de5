// Stand-in for com.google.android.material: TextInputLayout, a vertical LinearLayout around an EditText with an error line below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private EditText editText;
    private TextView errorView;
    private boolean errorEnabled;
    private CharSequence error;
    private CharSequence hint;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        if (attrs != null) {
            int hintRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
            hint = hintRes != 0 ? context.getText(hintRes) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the first EditText is kept, and it keeps its own hint with no floating label. The
        // library moves the hint into a floating label and throws when a second EditText is added.
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            if (hint != null) editText.setHint(hint);
            else hint = editText.getHint();
        }
        super.addView(child, index, params);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) editText.setHint(hint);
    }

    public CharSequence getHint() {
        return hint;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setErrorEnabled(boolean enabled) {
        if (errorEnabled == enabled) return;
        errorEnabled = enabled;
        if (enabled) {
            errorView = new TextView(getContext());
            // This is a fixed red, where the library takes the error colour from the theme.
            errorView.setTextColor(Color.RED);
            errorView.setVisibility(GONE);
            super.addView(errorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else if (errorView != null) {
            removeView(errorView);
            errorView = null;
            error = null;
        }
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setError(CharSequence errorText) {
        if (errorText == null || errorText.length() == 0) {
            error = null;
            if (errorView != null) errorView.setVisibility(GONE);
            return;
        }
        if (!errorEnabled) setErrorEnabled(true);
        error = errorText;
        errorView.setText(errorText);
        errorView.setVisibility(VISIBLE);
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }
}
