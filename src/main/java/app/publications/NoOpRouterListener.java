/*
 * Conductor controller-change listener whose callbacks do nothing except reject a null container
 * or handler; the from and to controllers may be null.
 */
package app.publications;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpRouterListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        // Only the null checks run here; neither callback acts on the change itself.
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }

    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
