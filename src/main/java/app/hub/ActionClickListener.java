/*
 * Forwards a click to HomeController.openRssPage and passes it the clicked view.
 */
package app.hub;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final HomeController fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeController homeController = this.fragment;
        // A null view fails here with NullPointerException, so openRssPage is not called.
        Intrinsics.checkNotNullExpressionValue(view, "it");
        homeController.openRssPage(view);
    }

    public ActionClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
