/*
 * Passes each non-null view state from the library view model to the onboarding fragment to update
 * its continue button. Null states leave the button as it is.
 */
package app.home.screen;

import androidx.lifecycle.Observer;

import app.catalog2.LibraryViewModel;

public final class SectionObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public SectionObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        LibraryViewModel.ViewState viewState = (LibraryViewModel.ViewState) obj;
        if (viewState != null) {
            this.fragment.updateContinueButton(viewState);
        }
    }
}
