/*
 * On click, clears the controller's child router to its root and pushes a new SettingsFragment
 * onto it, matching the fragment's toolbar to the controller's hideToolbar flag.
 */
package app.freetrial;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import accountsettings.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class OpenArchiveClickListener implements View.OnClickListener {
    public final MoreController controller;

    public OpenArchiveClickListener(MoreController moreController) {
        this.controller = moreController;
    }

    @Override
    public final void onClick(View view) {
        MoreController.requireChildRouter(this.controller).popToRoot();
        // A fresh instance is made on each click, so no fragment state carries over between
        // visits.
        SettingsFragment settingsFragment = new SettingsFragment(null);
        // RETAIN_DETACH keeps the fragment's view alive when it is detached, so it is not rebuilt
        // on return.
        settingsFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        settingsFragment.setToolbarHidden(this.controller.hideToolbar);
        Router requireChildRouter = MoreController.requireChildRouter(this.controller);
        Intrinsics.checkNotNullParameter(settingsFragment, "controller");
        requireChildRouter.pushController(RouterTransaction.with(settingsFragment));
    }
}
