/*
 * On click, asks the page controller to open the controller's online view URL with its activity.
 */
package app.freetrial;

import android.view.View;

public final class OpenPageClickListener implements View.OnClickListener {
    public final MoreController controller;

    public OpenPageClickListener(MoreController moreController) {
        this.controller = moreController;
    }

    @Override
    public final void onClick(View view) {
        this.controller.getPageController().openLink(this.controller.getActivity(), this.controller.getOnlineViewUrl());
    }
}
