package animation;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.widget.ImageView;

/**
 * Moves the clear window of a page fog (the page darkened everywhere but around the article being
 * read) from one article's bounds to the next: each animation step redraws the fog bitmap with the
 * window at the in-between bounds and shows it in the fog view.
 */
public final class FogBitmapEvaluator implements TypeEvaluator<RectF> {
    public final ImageView fogView;
    public final Bitmap fogBitmap;

    public FogBitmapEvaluator(ImageView fogView, Bitmap fogBitmap) {
        this.fogView = fogView;
        this.fogBitmap = fogBitmap;
    }

    @Override
    public RectF evaluate(float fraction, RectF startValue, RectF endValue) {
        RectF bounds = new RectF(
                startValue.left + (endValue.left - startValue.left) * fraction,
                startValue.top + (endValue.top - startValue.top) * fraction,
                startValue.right + (endValue.right - startValue.right) * fraction,
                startValue.bottom + (endValue.bottom - startValue.bottom) * fraction);
        Path window = new Path();
        window.addRoundRect(bounds, 4f, 4f, Path.Direction.CW);
        Canvas canvas = new Canvas(fogBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(window);
        } else {
            canvas.clipPath(window, Region.Op.XOR);
        }
        // The same darkness as the still fog: black at alpha 136.
        canvas.drawARGB(136, 0, 0, 0);
        fogView.setImageBitmap(fogBitmap);
        fogView.invalidate();
        return bounds;
    }
}
