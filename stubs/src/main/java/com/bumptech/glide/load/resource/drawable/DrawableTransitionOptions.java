// Stand-in for Glide (com.github.bumptech.glide): transitions for Drawable requests (cross-fade).
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {
    private static final int DEFAULT_DURATION_MS = 300;

    /** A resource from the memory cache is shown at once, as there is nothing to wait for. */
    @NonNull
    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions().transition((DataSource dataSource, boolean isFirstResource) ->
                dataSource == DataSource.MEMORY_CACHE ? null : new DrawableCrossFadeTransition(DEFAULT_DURATION_MS, true));
    }
}
