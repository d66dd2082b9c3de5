/*
 * Navigates back on click by popping the current controller off the HomeController's router; the
 * clicked view is not used.
 */
package app.hub;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final HomeController fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.getRouter().popCurrentController();
    }

    public BackClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
