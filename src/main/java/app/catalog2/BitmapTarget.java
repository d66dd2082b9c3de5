/*
 * A Glide target of the given width and height that hands each loaded Bitmap to the callback.
 * Clearing the load does nothing.
 */
package app.catalog2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

import images.ImageRequest;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.functions.Function1;

public final class BitmapTarget extends CustomTarget {
    public final Function1 callback;

    public BitmapTarget(Function1 bitmapCallback, ImageRequest imageRequest, int width, int height) {
        super(width, height);
        this.callback = bitmapCallback;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The resource is cast to Bitmap, so the request must load bitmaps. A null resource makes
        // checkParameterIsNotNull throw before the callback runs.
        Bitmap bitmap = (Bitmap) resource;
        Intrinsics.checkParameterIsNotNull(bitmap, "resource");
        this.callback.invoke(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
