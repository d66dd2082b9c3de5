/*
 * Resets the shared PressScaleAnimator when its scale animation stops. On cancel, the view snaps
 * back to full size and unpressed. On end, the next pending press change is animated.
 */
package app.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ScaleAnimatorListener extends AnimatorListenerAdapter {
    public final PressScaleAnimator animator;

    public ScaleAnimatorListener(PressScaleAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator p0) {
        super.onAnimationCancel(p0);
        this.animator.runningAnimation = null;
        this.animator.pressed = false;
        this.animator.view.setScaleX(1.0F);
        this.animator.view.setScaleY(1.0F);
    }

    @Override
    public void onAnimationEnd(Animator p0) {
        super.onAnimationEnd(p0);
        this.animator.runningAnimation = null;
        // runningAnimation is cleared first; otherwise animatePressState would treat the animator
        // as busy and do nothing.
        this.animator.animatePressState();
    }
}
