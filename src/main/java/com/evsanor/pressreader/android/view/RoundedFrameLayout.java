package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content (children and background) is clipped to a rectangle with rounded
 * corners: image cards of the onboarding and interest search cells, and the tablet dialog card.
 * The clip follows the view's size through its outline, so it stays right after layout changes.
 */
public class RoundedFrameLayout extends FrameLayout {

    /** How setCornerRadius reads its radius: ABSOLUTE = in pixels. */
    public enum RadiusMode {
        ABSOLUTE
    }

    private float cornerRadius;

    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getCornerRadiusPx());
            }
        });
        setClipToOutline(true);
    }

    /** The radius in the unit the mode names (ABSOLUTE, the only one in use: pixels). */
    public void setCornerRadius(float radius, RadiusMode mode) {
        this.cornerRadius = radius;
        invalidateOutline();
        invalidate();
    }

    private float getCornerRadiusPx() {
        // Never more than half the shorter side: a larger radius would not draw a rounder corner.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        return Math.max(0f, Math.min(cornerRadius, max));
    }
}
