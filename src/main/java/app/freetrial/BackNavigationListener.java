/*
 * Toolbar navigation listener that pops the current controller from the router of the given
 * OemOrderViewController.
 */
package app.freetrial;

import android.view.View;

public final class BackNavigationListener implements View.OnClickListener {
    public final OemOrderViewController controller;

    public BackNavigationListener(OemOrderViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.getRouter().popCurrentController();
    }
}
