/*
 * Asks the hub's screen model to reload when clicked; ModelClickListener does the same but calls
 * refresh.
 */
package app.hub;

import android.view.View;

import app.hub2.HubScreenContract;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshClickListener implements View.OnClickListener {
    public final HomeController fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HubScreenContract hubViewModel2 = this.fragment.model;
        // An unassigned model makes the click throw Kotlin's UninitializedPropertyAccessException
        // instead of reloading.
        if (hubViewModel2 != null) {
            hubViewModel2.reload();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }

    public RefreshClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
