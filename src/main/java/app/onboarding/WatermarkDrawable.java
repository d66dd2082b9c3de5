/*
 * Draws a logo centred on the canvas, sized by width with the aspect ratio kept. A faint shared
 * logo with alpha 25 is used until setAlpha gives this instance its own mutated copy, so changing
 * alpha here leaves the shared logo unchanged.
 */
package app.onboarding;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.di.AppComponent2;

import com.evsanor.lnc.android.R;

public class WatermarkDrawable extends Drawable {

    /**
     * Loaded in the static initializer, so the service locator must be ready before this class is
     * first used.
     */
    public static final Drawable logo;

    static {
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        logo = serviceLocator.appContext.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
        logo.setAlpha(25);
    }

    public Drawable drawable;
    public int width;

    public WatermarkDrawable() {
        width = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = drawable != null ? drawable : logo;
        // Centered, keeping the aspect ratio; half the canvas width unless a width is set
        int w = width != 0 ? width : (int) (canvas.getWidth() / 2f);
        // Example: on an 800x600 canvas with a 400x200 logo and no width set, w is 400 and h is
        // 200. The bounds then run from (200, 200) to (600, 400).
        int h = (int) (d.getIntrinsicHeight() * w * 1.f / d.getIntrinsicWidth());

        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        bounds.left = (canvas.getWidth() - w) / 2;
        bounds.top = (canvas.getHeight() - h) / 2;
        bounds.right = bounds.left + w;
        bounds.bottom = bounds.top + h;
        d.setBounds(bounds);
        d.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
        if (drawable == null) {
            // A separate copy, so this instance's alpha does not change the shared logo.
            drawable = logo.getConstantState().newDrawable().mutate();
        }
        drawable.setAlpha(i);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
