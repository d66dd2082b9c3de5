/*
 * On click, clears the controller's child router back to its root and pushes a fresh
 * CustomerServiceFragment, hiding its toolbar when the controller's hideToolbar flag is set.
 */
package app.freetrial;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import accountsettings.CustomerServiceFragment;
import kotlin.jvm.internal.Intrinsics;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final MoreController controller;

    public OpenSettingsClickListener(MoreController moreController) {
        this.controller = moreController;
    }

    @Override
    public final void onClick(View view) {
        // Popping before the push leaves only the root beneath the new fragment.
        MoreController.requireChildRouter(this.controller).popToRoot();
        CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
        // RETAIN_DETACH keeps the fragment's view when it is detached, so returning to it does not
        // rebuild the view.
        customerServiceFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        customerServiceFragment.setToolbarHidden(this.controller.hideToolbar);
        Router requireChildRouter = MoreController.requireChildRouter(this.controller);
        Intrinsics.checkNotNullParameter(customerServiceFragment, "controller");
        requireChildRouter.pushController(RouterTransaction.with(customerServiceFragment));
    }
}
