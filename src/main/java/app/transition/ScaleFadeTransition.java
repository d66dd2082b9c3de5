/*
 * Conductor change handler that zooms and fades controller views. On push, the incoming view's
 * root_view child grows from 95% to full size on both axes while the whole incoming view fades in.
 * On pop, the outgoing view's root_view shrinks to 95% while the outgoing view fades out. All the
 * animators in a transition run together in one AnimatorSet.
 */
package app.transition;

import android.view.View;

import com.evsanor.lnc.android.R;

public final class ScaleFadeTransition extends com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler {
    /**
     * Scale at the small end of the zoom, set to 0.95 by both constructors.
     */
    public final float scale;

    public ScaleFadeTransition() {
        this.scale = 0.95f;
    }
    
    @Override
    public android.animation.Animator getAnimator(android.view.ViewGroup container, android.view.View fromView, android.view.View toView, boolean isPush, boolean toAddedToContainer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        java.util.ArrayList<android.animation.Animator> list = new java.util.ArrayList<>();
        // A push without an incoming view, or a pop without an outgoing view, produces an empty
        // AnimatorSet.
        if ((isPush) && (toView != null)) {
            android.view.View childAt = toView.findViewById(com.evsanor.lnc.android.R.id.root_view);
            // Without a root_view child, only the fade runs.
            if (childAt != null) {
                android.util.Property<android.view.View, java.lang.Float> property = android.view.View.SCALE_X;
                float[] floatArray = {this.scale,1.0f};
                android.animation.ObjectAnimator e = android.animation.ObjectAnimator.ofFloat(childAt, property, floatArray);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(e, "e");
                // The push scale animators ease in and out, while the pop animators and both fades
                // keep ObjectAnimator's default interpolator.
                e.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
                list.add(e);
                android.util.Property<android.view.View, java.lang.Float> property1 = android.view.View.SCALE_Y;
                float[] floatArray1 = {this.scale,1.0f};
                android.animation.ObjectAnimator e1 = android.animation.ObjectAnimator.ofFloat(childAt, property1, floatArray1);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(e1, "e1");
                e1.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
                list.add(e1);
            }
            android.util.Property<android.view.View, java.lang.Float> property2 = android.view.View.ALPHA;
            float[] floatArray2 = {0.0f,1.0f};
            android.animation.ObjectAnimator e2 = android.animation.ObjectAnimator.ofFloat(toView, property2, floatArray2);
            list.add(e2);
        } else {
            if (!isPush) {
                if (fromView != null) {
                    View childAt = fromView.findViewById(R.id.root_view);
                    if (childAt != null) {
                        list.add(android.animation.ObjectAnimator.ofFloat(childAt, View.SCALE_X, 1.0f, this.scale));
                        list.add(android.animation.ObjectAnimator.ofFloat(childAt, View.SCALE_Y, 1.0f, this.scale));
                    }
                    list.add(android.animation.ObjectAnimator.ofFloat(fromView, View.ALPHA, 1.0f, 0.0f));
                }
            }
        }
        set.playTogether(list);
        return (android.animation.Animator)set;
    }

    /**
     * Only checks the argument; no view property is restored here.
     */
    @Override
    public void resetFromView(android.view.View from) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
    }

    /**
     * Passes -1 as the duration, which Conductor treats as its default, and forwards the flag as
     * the base handler's removesFromViewOnPush setting.
     */
    public ScaleFadeTransition(boolean isUseSystemTransition) {
        super(-1, isUseSystemTransition);
        this.scale = 0.95f;
    }
}
