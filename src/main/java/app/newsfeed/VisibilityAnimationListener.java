/*
 * Animation listener that sets one view to GONE when the animation starts and another when it
 * ends; both may be the same view. Repeats do nothing, and a null animation fails the parameter
 * check in every callback.
 */
package app.newsfeed;

import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
	public final View viewHiddenOnStart;
	public final View viewHiddenOnEnd;

	@Override
	public void onAnimationEnd(Animation animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
		viewHiddenOnEnd.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
		viewHiddenOnStart.setVisibility(View.GONE);
	}

	public VisibilityAnimationListener(View view, View view1) {
		this.viewHiddenOnStart = view;
		this.viewHiddenOnEnd = view1;
	}
}
