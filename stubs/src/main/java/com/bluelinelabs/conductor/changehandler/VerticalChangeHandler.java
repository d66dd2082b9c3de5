// Stand-in for Conductor (com.bluelinelabs:conductor): slides the new view up, and the popped one down.
package com.bluelinelabs.conductor.changehandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalChangeHandler extends AnimatorChangeHandler {

    public VerticalChangeHandler() {
    }

    public VerticalChangeHandler(boolean removesFromViewOnPush) {
        super(removesFromViewOnPush);
    }

    public VerticalChangeHandler(long duration) {
        super(duration);
    }

    public VerticalChangeHandler(long duration, boolean removesFromViewOnPush) {
        super(duration, removesFromViewOnPush);
    }

    @NonNull
    @Override
    protected Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to,
                                   boolean isPush, boolean toAddedToContainer) {
        AnimatorSet set = new AnimatorSet();
        if (isPush && to != null) {
            set.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, to.getHeight(), 0f));
        } else if (!isPush && from != null) {
            set.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, from.getHeight()));
        }
        return set;
    }

    @Override
    protected void resetFromView(@NonNull View from) {
        from.setTranslationY(0f);
    }
}
