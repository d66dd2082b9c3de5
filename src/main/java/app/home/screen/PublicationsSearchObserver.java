/*
 * Applies each non-null search result resource to the fragment's PublicationsSearch tab. Unlike
 * the loaded-publications observer, it leaves search visibility untouched.
 */
package app.home.screen;

import androidx.lifecycle.Observer;

import app.catalog2.LibraryViewModel;
import app.service.Resource;

public final class PublicationsSearchObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public PublicationsSearchObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource != null) {
            OnboardingFragment.applyPublicationsState(this.fragment, resource, LibraryViewModel.TabType.PublicationsSearch);
        }
    }
}
