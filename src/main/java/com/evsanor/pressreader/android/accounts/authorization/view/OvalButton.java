package com.evsanor.pressreader.android.accounts.authorization.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image button (the sign-in providers' round buttons): the icon on an oval filled with one
 * colour and outlined with another.
 */
public class OvalButton extends ImageView {
    private final GradientDrawable oval = new GradientDrawable();
    private final int borderWidth;
    private int borderColor;

    public OvalButton(Context context) {
        this(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval.setShape(GradientDrawable.OVAL);
        borderWidth = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        setBackground(oval);
    }

    /** Fill colour of the oval. */
    public void setColor(int color) {
        oval.setColor(color);
        invalidate();
    }

    /** Colour of the oval's outline. */
    public void setBorderColor(int color) {
        borderColor = color;
        oval.setStroke(borderWidth, borderColor);
        invalidate();
    }
}
