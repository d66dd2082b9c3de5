// Stand-in for Glide (com.github.bumptech.glide): small checks used around requests.
package com.bumptech.glide.util;

import android.os.Looper;

import com.bumptech.glide.request.target.Target;

public final class Util {
    private Util() {
    }

    /** Both sizes positive, or SIZE_ORIGINAL. */
    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    public static boolean isValidDimension(int dimen) {
        return dimen > 0 || dimen == Target.SIZE_ORIGINAL;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isOnBackgroundThread() {
        return !isOnMainThread();
    }
}
