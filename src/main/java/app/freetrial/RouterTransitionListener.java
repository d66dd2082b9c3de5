/*
 * Listens to Conductor controller changes and, once a change completes, asks the MoreController to
 * update its selected button using the view given at construction. Start events only check their
 * arguments and do nothing else.
 */
package app.freetrial;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

import kotlin.jvm.internal.Intrinsics;

public final class RouterTransitionListener implements ControllerChangeHandler.ControllerChangeListener {
    public final MoreController controller;
    public final View view;

    public RouterTransitionListener(MoreController moreController, View view) {
        this.controller = moreController;
        this.view = view;
    }

    @Override
    public void onChangeCompleted(Controller controller, Controller previous, boolean push, ViewGroup viewGroup, ControllerChangeHandler handler) {
        // A null container or handler throws here, before updateSelectedButton runs.
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Running on completion rather than at start means the selection follows the controller
        // now shown.
        this.controller.updateSelectedButton(this.view);
    }

    @Override
    public void onChangeStarted(Controller controller, Controller previous, boolean push, ViewGroup viewGroup, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
