/*
 * Scales a view down while it is pressed and back to full size when released, following the view's
 * drawable state. animatePressState is called to bring the scale in line with that state, and at
 * most one AnimatorSet runs at a time. When an animation ends, ScaleAnimatorListener clears
 * runningAnimation and calls animatePressState again, so a press change that came in mid-animation
 * is applied afterwards.
 */
package app.onboarding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class PressScaleAnimator {
    public final float pressedScale;
    /**
     * Press state of the last started animation; it differs from the drawable state while a change
     * is still pending.
     */
    public boolean pressed;
    public final View view;
    /**
     * Non-null while an animation runs, and new state changes wait for it to clear.
     */
    public AnimatorSet runningAnimation;

    public PressScaleAnimator (View view, float pressedScale) {
        this.view = view;
        this.pressedScale = pressedScale;
    }

    public final void animatePressState() {
        boolean newPressState;
        int[] drawableState = view.getDrawableState();

        newPressState = false;

        for(int k = 0; k < drawableState.length; k++) {
            if (drawableState[k] == android.R.attr.state_pressed) {
                newPressState = true;
            }
        }

        if (!(this.pressed == newPressState)) {
            // A change that arrives while an animation runs is skipped here and picked up when the
            // end listener calls back.
            if (runningAnimation == null) {
                // Pivot is the centre of the measured size, so the view shrinks toward its middle;
                // for example, 200x100 gives a pivot of (100, 50).
                float pivotX = (float)this.view.getMeasuredWidth() / 2.0F;
                if (view.getPivotX() != pivotX) {
                    view.setPivotX(pivotX);
                }

                float pivotY = (float)this.view.getMeasuredHeight() / 2.0F;
                if (view.getPivotY() != pivotY) {
                    view.setPivotY(pivotY);
                }

                pressed = newPressState;
                float fromScale = view.getScaleX();
                float toScale = pressed ? pressedScale : 1.0F;
                AnimatorSet set = new AnimatorSet();

                set.setDuration(200L);
                // Pressing decelerates into pressedScale, while releasing overshoots past 1.0 with
                // tension 3 before it settles.
                set.setInterpolator(pressed ? new DecelerateInterpolator() : new OvershootInterpolator(3.0F));
                set.play(ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale)).with(ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale));
                set.setDuration(200L);
                runningAnimation = set;
                set.addListener(new ScaleAnimatorListener(this));

                AnimatorSet running = runningAnimation;

                if (running != null) {
                    running.start();
                }
            }
        }
    }
}
