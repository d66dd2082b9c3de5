/*
 * Crops a bitmap for Glide so that it fills the output size. It scales the bitmap by one factor,
 * centres it across and pins it to the top, so extra height is cut from the bottom. Any two
 * instances compare equal and share one cache key.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * The article cover's crop: the image scaled to cover the view (aspect kept), centred across and
 * kept from its top down, so the top of a tall picture stays in view.
 */
public class CoverCropTransformation extends BitmapTransformation {
    private static final String ID = "transform.CoverCropTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // When the sizes already match, the input is returned as is and no pooled bitmap is taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // The larger ratio makes the bitmap cover both sides. For example, 200x400 into 100x100
        // gives a scale of 0.5, so it is drawn at 100x200 with dx 0, and the lower 100 rows fall
        // off.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        float dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Only the x offset is applied; y stays 0, which keeps the top in view.
        matrix.postTranslate(Math.round(dx), 0);
        // getConfig can return null, so ARGB_8888 is used then.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        result.setHasAlpha(toTransform.hasAlpha());
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoverCropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
