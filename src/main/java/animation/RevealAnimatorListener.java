/*
 * Builds the widget's circular-reveal cache when an animation starts and destroys it when the
 * animation ends, limiting the cache to that single run.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget target;

    public RevealAnimatorListener(CircularRevealWidget target) {

        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.destroyCircularRevealCache();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.buildCircularRevealCache();
    }
}
