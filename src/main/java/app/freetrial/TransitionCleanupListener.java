/*
 * Works as a LayoutTransition listener that holds one container and acts only when a transition
 * ends. It lets the splash containers animate a visibility change once, and after that their
 * changes happen without animation.
 */
package app.freetrial;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

// Removes the group's layout transition once it has finished running
public final class TransitionCleanupListener implements LayoutTransition.TransitionListener {
    public final ViewGroup group;

    public TransitionCleanupListener(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }

    /**
     * Called once for each animated child change. It acts only when the transition reports it is
     * no longer running, so the cleanup waits for the last change. It then detaches this listener
     * from the group's current transition and sets the transition to null, so later changes in the
     * group are not animated.
     */
    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (transition != null && !transition.isRunning()) {
            LayoutTransition layoutTransition = this.group.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.removeTransitionListener(this);
            }
            this.group.setLayoutTransition((LayoutTransition) null);
        }
    }
}
