/*
 * Opens the publications editor with false on click; OnboardingObserver attaches this listener to
 * its choose button.
 */
package app.hub;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final HomeController fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.openPublicationsEditor(false);
    }

    public DismissClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
