/*
 * When a publication's state changes, refreshes its cell in the onboarding fragment twice, once
 * with the flag false and once with it true, so both cell variants are updated. Null values are
 * ignored.
 */
package app.home.screen;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class PublicationSelectedObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public PublicationSelectedObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        CatalogItem catalogItem = (CatalogItem) obj;
        if (catalogItem != null) {
            OnboardingFragment.updatePublicationCell(this.fragment, catalogItem, false);
            OnboardingFragment.updatePublicationCell(this.fragment, catalogItem, true);
        }
    }
}
