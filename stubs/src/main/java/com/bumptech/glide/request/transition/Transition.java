// Stand-in for Glide (com.github.bumptech.glide): how a new resource replaces the current one in a view.
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface Transition<R> {

    interface ViewAdapter {
        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }

    /** True when the transition has put the resource into the view itself. */
    boolean transition(R current, ViewAdapter adapter);
}
