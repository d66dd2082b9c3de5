// Stand-in for com.google.android.material: MaterialShapeDrawable, a filled shape background that keeps its elevation (and its parents' absolute elevation for the elevation overlay).
package com.google.android.material.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialShapeDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float elevation;
    private float parentAbsoluteElevation;
    private boolean elevationOverlayEnabled;

    public MaterialShapeDrawable() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0);
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        if (this.elevation != elevation) {
            this.elevation = elevation;
            invalidateSelf();
        }
    }

    public float getParentAbsoluteElevation() {
        return parentAbsoluteElevation;
    }

    public void setParentAbsoluteElevation(float parentAbsoluteElevation) {
        if (this.parentAbsoluteElevation != parentAbsoluteElevation) {
            this.parentAbsoluteElevation = parentAbsoluteElevation;
            invalidateSelf();
        }
    }

    /** True once an elevation overlay was set up for a dark theme; off by default. */
    public boolean isElevationOverlayEnabled() {
        // Always false here, as nothing in this stub sets it.
        return elevationOverlayEnabled;
    }

    /**
     * Draws only a transparent rectangle, so nothing shows; the library draws the shaped outline
     * in a settable fill colour.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
