/*
 * Handles a click on the onboarding toolbar by asking the fragment's view model to refresh. The
 * clicked view itself is not used.
 */
package app.home.screen;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final OnboardingFragment fragment;

    @Override
    public final void onClick(View view) {
        OnboardingFragment.viewModelOf(this.fragment).refresh();
    }

    public ToolbarClickListener(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }
}
