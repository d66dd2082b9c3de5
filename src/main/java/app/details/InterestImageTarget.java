package app.details;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.functions.BitmapCallback;
import app.targets.FixedSizeTarget;
import app.transitions.ResourceTransition;

/**
 * Glide target that passes the loaded bitmap to callback2; only width and height reach the
 * superclass, and size is not used.
 */
public final class InterestImageTarget extends FixedSizeTarget {
    public final BitmapCallback callback2;

    public InterestImageTarget(BitmapCallback callback, int size, int width, int height) {
        super(width, height);
        this.callback2 = callback;
    }

    @Override
    public final void onResourceReady(Object obj, ResourceTransition transition) {
        this.callback2.invoke((Bitmap) obj);
    }

    /**
     * Nothing happens on clear, and callback2 is not told.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
