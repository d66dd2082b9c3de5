/*
 * Conductor vertical change handler that slides the incoming view down from above on push and
 * slides the outgoing view up out of sight on pop. copy carries over the duration and the
 * remove-on-push setting.
 */
package app.transition;

public final class SlideTransition extends com.bluelinelabs.conductor.changehandler.VerticalChangeHandler {
    /**
     * Builds an equivalent handler with the same duration and remove-on-push flag.
     */
    @Override
    public com.bluelinelabs.conductor.ControllerChangeHandler copy() {
        return new app.transition.SlideTransition(getAnimationDuration(), removesFromViewOnPush());
    }
    
    @Override
    public android.animation.Animator getAnimator(android.view.ViewGroup container, android.view.View fromView, android.view.View toView, boolean isPush, boolean toAddedToContainer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        java.util.ArrayList<android.animation.Animator> animators = new java.util.ArrayList<>();
        if ((isPush) && (toView != null)) {
            android.util.Property<android.view.View, java.lang.Float> property = android.view.View.TRANSLATION_Y;
            // The view starts one full height above its place: an 800 px tall view goes from -800
            // to 0. Before layout getHeight is 0, so the view does not move.
            float[] floatArray = {-1.0f * (((float) toView.getHeight())),0.0f};
            android.animation.ObjectAnimator objectAnimator = android.animation.ObjectAnimator.ofFloat(toView, property, floatArray);
            animators.add(objectAnimator);
        } else if (!isPush) {
            if (fromView != null) {
                android.util.Property<android.view.View, java.lang.Float> property = android.view.View.TRANSLATION_Y;
                // With a single value, the animator starts from the view's current translation and
                // ends one full height up.
                float[] floatArray = {-1.0f * (((float) fromView.getHeight()))};
                android.animation.ObjectAnimator objectAnimator = android.animation.ObjectAnimator.ofFloat(fromView, property, floatArray);
                animators.add(objectAnimator);
            }
        }
        set.playTogether(animators);
        return (android.animation.Animator)set;
    }
    
    public SlideTransition(long j, boolean z2) {
        super(j, z2);
    }
    
    /**
     * Uses the base handler's default settings.
     */
    public SlideTransition() {
    }
}
