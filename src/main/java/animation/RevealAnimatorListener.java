package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.c_2;

/**
 * Forwards only animation start and end to the target; the other callbacks keep the adapter's
 * empty defaults.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final c_2 target;

    public RevealAnimatorListener(c_2 target) {

        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.w();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.j();
    }
}
