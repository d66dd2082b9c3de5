/*
 * On click, clears the controller's child router back to its root and then opens AboutFragment in
 * that router through the page controller.
 */
package app.freetrial;

import android.view.View;

import app.newsfeed.AboutFragment;

public final class NavigateClickListener implements View.OnClickListener {
    public final MoreController controller;

    public NavigateClickListener(MoreController moreController) {
        this.controller = moreController;
    }

    @Override
    public final void onClick(View view) {
        MoreController.requireChildRouter(this.controller).popToRoot();
        this.controller.getPageController().openControllerClass(MoreController.requireChildRouter(this.controller), AboutFragment.class);
    }
}
