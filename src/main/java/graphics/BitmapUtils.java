package graphics;

import android.graphics.Bitmap;

/** Bitmap sizing. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap scaled to fit in maxWidth x maxHeight with its aspect kept; one that already fits
     * (or a size of 0) is answered as it is.
     */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
