/*
 * Asks the hub's screen model to refresh when clicked.
 */
package app.hub;

import android.view.View;

import app.hub2.HubScreenContract;

import kotlin.jvm.internal.Intrinsics;

public final class ModelClickListener implements View.OnClickListener {
    public final HomeController fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HubScreenContract hubViewModel2 = this.fragment.model;
        // If HomeController.model was never assigned, the click throws Kotlin's
        // UninitializedPropertyAccessException naming model, and refresh is not called.
        if (hubViewModel2 != null) {
            hubViewModel2.refresh();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }

    public ModelClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
