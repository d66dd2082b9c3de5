// Stand-in for Glide (com.github.bumptech.glide): base of the transformations that change a decoded Bitmap.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.target.Target;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    /** SIZE_ORIGINAL stands for the bitmap's own size. */
    @NonNull
    @Override
    public final Bitmap transform(@NonNull Context context, @NonNull Bitmap resource, int outWidth, int outHeight) {
        if (!(outWidth > 0 || outWidth == Target.SIZE_ORIGINAL) || !(outHeight > 0 || outHeight == Target.SIZE_ORIGINAL)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        int width = outWidth == Target.SIZE_ORIGINAL ? resource.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? resource.getHeight() : outHeight;
        // Glide transforms Resource objects and wraps a changed bitmap in a new pooled resource;
        // this stub passes bare bitmaps.
        return transform(pool, resource, width, height);
    }

    protected abstract Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);
}
