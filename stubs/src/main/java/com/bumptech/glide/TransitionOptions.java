// Stand-in for Glide (com.github.bumptech.glide): the transition a request uses when its resource is ready.
package com.bumptech.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.TransitionFactory;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> {
    @Nullable
    private TransitionFactory<? super TranscodeType> transitionFactory;

    @NonNull
    public final CHILD transition(@NonNull TransitionFactory<? super TranscodeType> transitionFactory) {
        this.transitionFactory = transitionFactory;
        return self();
    }

    /** Null: the resource is set without a transition. */
    @Nullable
    public final TransitionFactory<? super TranscodeType> getTransitionFactory() {
        return transitionFactory;
    }

    @SuppressWarnings("unchecked")
    private CHILD self() {
        return (CHILD) this;
    }
}
