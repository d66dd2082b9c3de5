// Stand-in for Conductor (com.bluelinelabs:conductor): slides the views in and out sideways.
package com.bluelinelabs.conductor.changehandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HorizontalChangeHandler extends AnimatorChangeHandler {

    public HorizontalChangeHandler() {
    }

    public HorizontalChangeHandler(boolean removesFromViewOnPush) {
        super(removesFromViewOnPush);
    }

    public HorizontalChangeHandler(long duration) {
        super(duration);
    }

    public HorizontalChangeHandler(long duration, boolean removesFromViewOnPush) {
        super(duration, removesFromViewOnPush);
    }

    @NonNull
    @Override
    protected Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to,
                                   boolean isPush, boolean toAddedToContainer) {
        AnimatorSet set = new AnimatorSet();
        if (isPush) {
            if (from != null) {
                set.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, -from.getWidth()));
            }
            if (to != null) {
                set.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, to.getWidth(), 0f));
            }
        } else {
            if (from != null) {
                set.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, from.getWidth()));
            }
            if (to != null) {
                // A view that stayed in the container starts from where it is.
                float fromLeft = from != null ? from.getTranslationX() : 0f;
                set.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, fromLeft - to.getWidth(), 0f));
            }
        }
        return set;
    }

    @Override
    protected void resetFromView(@NonNull View from) {
        from.setTranslationX(0f);
    }
}
