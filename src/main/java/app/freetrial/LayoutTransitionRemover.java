/*
 * Listens to a container's LayoutTransition and removes the transition from the container once a
 * transition has ended, so later layout changes are not animated.
 */
package app.freetrial;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutTransitionRemover implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public LayoutTransitionRemover(ViewGroup viewGroup) {
        container = viewGroup;
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup group, View view, int transitionType) {
        // Runs only when the transition has fully stopped and is still installed; the listener is
        // unregistered before the transition is cleared, so it is not called again.
        if (transition != null && !transition.isRunning() && container.getLayoutTransition() != null) {
            container.getLayoutTransition().removeTransitionListener(this);
            container.setLayoutTransition((LayoutTransition)null);
        }
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup group, View view, int transitionType) {
    }
}
