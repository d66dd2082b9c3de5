package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button view in item layouts (the agree button of an opinion row): a Button that shows
 * one of its states (label, icon, selected) at a time.
 */
public class ButtonEx extends Button {

    public ButtonEx(Context context) {
        super(context);
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows a state of the button: its label (string resource), a start icon (drawable resource,
     * 0 = none) and whether the state is the selected one.
     */
    public void setState(int textRes, int iconRes, boolean selected) {
        setText(textRes);
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        setSelected(selected);
    }
}
