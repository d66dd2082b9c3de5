// Stand-in for Conductor (com.bluelinelabs:conductor): change handler driven by an Animator, run to its end at once.
package com.bluelinelabs.conductor.changehandler;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.ControllerChangeHandler;

public abstract class AnimatorChangeHandler extends ControllerChangeHandler {
    public static final long DEFAULT_ANIMATION_DURATION = -1;

    private long animationDuration;
    private boolean removesFromViewOnPush;

    public AnimatorChangeHandler() {
        this(DEFAULT_ANIMATION_DURATION, true);
    }

    public AnimatorChangeHandler(boolean removesFromViewOnPush) {
        this(DEFAULT_ANIMATION_DURATION, removesFromViewOnPush);
    }

    public AnimatorChangeHandler(long duration) {
        this(duration, true);
    }

    public AnimatorChangeHandler(long duration, boolean removesFromViewOnPush) {
        this.animationDuration = duration;
        this.removesFromViewOnPush = removesFromViewOnPush;
    }

    /** The animator for the change; {@code toAddedToContainer} tells whether {@code to} was just added. */
    @NonNull
    protected abstract Animator getAnimator(@NonNull ViewGroup container, @Nullable View from, @Nullable View to,
                                            boolean isPush, boolean toAddedToContainer);

    /** Puts the outgoing view back into its resting state once the change ends, gone or kept under the new one. */
    protected abstract void resetFromView(@NonNull View from);

    public long getAnimationDuration() {
        return animationDuration;
    }

    @Override
    public boolean removesFromViewOnPush() {
        return removesFromViewOnPush;
    }

    @Override
    public void performChange(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush,
                              @NonNull ControllerChangeCompletedListener changeListener) {
        boolean toAdded = false;
        if (to != null && to.getParent() == null) {
            if (isPush || from == null) {
                container.addView(to);
            } else {
                // A popped-back view goes under the one leaving.
                container.addView(to, container.indexOfChild(from));
            }
            toAdded = true;
        }
        Animator animator = getAnimator(container, from, to, isPush, toAdded);
        if (animationDuration > 0) {
            animator.setDuration(animationDuration);
        }
        // The change finishes at once: the animator jumps to its end values.
        animator.start();
        animator.end();
        if (from != null && (!isPush || removesFromViewOnPush || isForceRemoveViewOnPush())) {
            container.removeView(from);
        }
        if (from != null) {
            // A view kept under the new one is left as the push found it.
            resetFromView(from);
        }
        changeListener.onChangeCompleted();
    }

    @Override
    public void saveToBundle(@NonNull Bundle bundle) {
        bundle.putLong("AnimatorChangeHandler.duration", animationDuration);
        bundle.putBoolean("AnimatorChangeHandler.removesFromViewOnPush", removesFromViewOnPush);
    }

    @Override
    public void restoreFromBundle(@NonNull Bundle bundle) {
        animationDuration = bundle.getLong("AnimatorChangeHandler.duration", DEFAULT_ANIMATION_DURATION);
        removesFromViewOnPush = bundle.getBoolean("AnimatorChangeHandler.removesFromViewOnPush", true);
    }
}
