// Stand-in for Glide (com.github.bumptech.glide): transitions for Drawable requests (cross-fade).
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {
    private static final int DEFAULT_DURATION_MS = 300;

    @NonNull
    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions().crossFade();
    }

    @NonNull
    public static DrawableTransitionOptions withCrossFade(int duration) {
        return new DrawableTransitionOptions().crossFade(duration);
    }

    @NonNull
    public DrawableTransitionOptions crossFade() {
        return crossFade(DEFAULT_DURATION_MS);
    }

    /** A resource from the memory cache is shown at once, as there is nothing to wait for. */
    @NonNull
    public DrawableTransitionOptions crossFade(int duration) {
        return transition((DataSource dataSource, boolean isFirstResource) ->
                dataSource == DataSource.MEMORY_CACHE ? null : new DrawableCrossFadeTransition(duration, true));
    }
}
