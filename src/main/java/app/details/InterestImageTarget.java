/*
 * Glide target that hands a loaded bitmap to a callback, sized by the width and height given at
 * construction.
 */
package app.details;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class InterestImageTarget extends CustomTarget {
    public final Function1 callback2;

    public InterestImageTarget(Function1 callback, int size, int width, int height) {
        super(width, height);
        this.callback2 = callback;
    }

    /**
     * The resource is cast to Bitmap, so this target must only be used with a bitmap request.
     */
    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        this.callback2.invoke((Bitmap) obj);
    }

    /**
     * The target keeps no reference to the loaded image, so there is nothing to release here.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
