// Stand-in for Conductor (com.bluelinelabs:conductor): cross-fade between the two views.
package com.bluelinelabs.conductor.changehandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FadeChangeHandler extends AnimatorChangeHandler {

    public FadeChangeHandler() {
    }

    public FadeChangeHandler(boolean removesFromViewOnPush) {
        super(removesFromViewOnPush);
    }

    public FadeChangeHandler(long duration) {
        super(duration);
    }

    public FadeChangeHandler(long duration, boolean removesFromViewOnPush) {
        super(duration, removesFromViewOnPush);
    }

    @NonNull
    @Override
    protected Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to,
                                   boolean isPush, boolean toAddedToContainer) {
        AnimatorSet set = new AnimatorSet();
        if (to != null) {
            float start = toAddedToContainer ? 0f : to.getAlpha();
            set.play(ObjectAnimator.ofFloat(to, View.ALPHA, start, 1f));
        }
        if (from != null && (!isPush || removesFromViewOnPush())) {
            set.play(ObjectAnimator.ofFloat(from, View.ALPHA, 0f));
        }
        return set;
    }

    @Override
    protected void resetFromView(@NonNull View from) {
        from.setAlpha(1f);
    }
}
