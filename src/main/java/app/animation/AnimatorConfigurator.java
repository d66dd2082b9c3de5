/*
 * Lets a view adjust its own entrance AnimatorSet before StaggerAnimator adds it to the parent
 * set.
 */
package app.animation;

import android.animation.Animator;

public interface AnimatorConfigurator {
    void onPrepareAnimation(Animator animator);
}
