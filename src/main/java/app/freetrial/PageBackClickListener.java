/*
 * On click, clears the child router to its root and, only when the toolbar is shown, reopens the
 * controller's root controller class there through the page controller.
 */
package app.freetrial;

import android.view.View;

public final class PageBackClickListener implements View.OnClickListener {
    public final MoreController controller;

    public PageBackClickListener(MoreController moreController) {
        this.controller = moreController;
    }

    @Override
    public final void onClick(View view) {
        MoreController.requireChildRouter(this.controller).popToRoot();
        MoreController moreController = this.controller;
        // With hideToolbar set, the click only pops to root.
        if (!moreController.hideToolbar) {
            moreController.getPageController().openControllerClass(MoreController.requireChildRouter(this.controller), moreController.getRootControllerClass());
        }
    }
}
