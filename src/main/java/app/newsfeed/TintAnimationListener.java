/*
 * Animation listener that makes a tint view visible when the animation ends; the start and repeat
 * callbacks only check their argument.
 */
package app.newsfeed;

import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

public final class TintAnimationListener implements Animation.AnimationListener {
    public final View view;

    public TintAnimationListener(View view) {
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        View view = this.view;
        // A null tint view throws only at the end of the animation, not at construction.
        Intrinsics.checkNotNullExpressionValue(view, "tint");
        // The tint appears only after the animation finishes, not when it starts.
        view.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
