package app.hub;

import android.view.View;

import app.api.o1_2;

public final class ActionClickListener implements View.OnClickListener {
    public final HomeController fragment;

    /**
     * Opens the RSS page with the clicked view passed along.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeController homeController = this.fragment;
        o1_2.d(view, "it");
        homeController.openRssPage(view);
    }

    public ActionClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
