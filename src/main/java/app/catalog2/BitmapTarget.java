package app.catalog2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.api.Intrinsics;

import images.ImageRequest;

import targets.SizedImageTarget;

import transitions.ImageTransition;

import callbacks.BitmapCallback;

/**
 * Passes the loaded bitmap to the callback. It keeps no reference to the bitmap, so onCleared has
 * nothing to release.
 */
public final class BitmapTarget extends SizedImageTarget {
    public final BitmapCallback callback;

    public BitmapTarget(BitmapCallback bitmapCallback, ImageRequest imageRequest, int width, int height) {
        super(width, height);
        this.callback = bitmapCallback;
    }

    @Override
    public void onLoaded(Object resource, ImageTransition transition) {
        Bitmap bitmap = (Bitmap) resource;
        Intrinsics.checkParameterIsNotNull(bitmap, "resource");
        this.callback.invoke(bitmap);
    }

    @Override
    public void onCleared(Drawable drawable) {
    }
}
