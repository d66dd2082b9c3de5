package app.newsfeed;

import android.view.View;
import android.view.animation.Animation;

import app.api.o1_2;

/**
 * Hides one view as the animation starts and another when it ends. Repeats change nothing.
 */
public final class VisibilityAnimationListener implements Animation.AnimationListener {
	public final View viewHiddenOnStart;
	public final View viewHiddenOnEnd;

	@Override
	public void onAnimationEnd(Animation animation) {
		o1_2.e(animation, "animation");
		viewHiddenOnEnd.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		o1_2.e(animation, "animation");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		o1_2.e(animation, "animation");
		viewHiddenOnStart.setVisibility(View.GONE);
	}

	/**
	 * The first view is hidden on start, the second on end.
	 */
	public VisibilityAnimationListener(View view, View view1) {
		this.viewHiddenOnStart = view;
		this.viewHiddenOnEnd = view1;
	}
}
