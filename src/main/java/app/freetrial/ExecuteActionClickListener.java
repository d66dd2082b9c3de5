/*
 * Runs a menu item's action when clicked, passing the controller's child router, its selected
 * service, its hideToolbar flag boxed as a Boolean, and null as the fourth argument.
 */
package app.freetrial;

import android.view.View;

import app.navigation.DefaultMenuItem;

public final class ExecuteActionClickListener implements View.OnClickListener {
    public final MoreController controller;
    public final DefaultMenuItem menuItem;

    public ExecuteActionClickListener(MoreController moreController, DefaultMenuItem defaultMenuItem) {
        this.controller = moreController;
        this.menuItem = defaultMenuItem;
    }

    @Override
    public final void onClick(View view) {
        this.menuItem.action.invoke(MoreController.requireChildRouter(this.controller), this.controller.getSelectedService(), Boolean.valueOf(this.controller.hideToolbar), null);
    }
}
