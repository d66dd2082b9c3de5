/*
 * Applies each non-null publications resource to the fragment's Publications tab, refreshing
 * search visibility first.
 */
package app.home.screen;

import androidx.lifecycle.Observer;

import app.catalog2.LibraryViewModel;
import app.service.Resource;

public final class PublicationsLoadedObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public PublicationsLoadedObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource != null) {
            // Visibility is refreshed for every non-null resource, whatever state it carries.
            this.fragment.updateSearchVisibility();
            OnboardingFragment.applyPublicationsState(this.fragment, resource, LibraryViewModel.TabType.Publications);
        }
    }
}
