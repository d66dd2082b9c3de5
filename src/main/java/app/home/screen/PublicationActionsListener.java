/*
 * Bridges publication cell callbacks to the onboarding fragment's view model: selection queries,
 * publication and interest choices, and thumbnail requests. The inSearch flag is fixed at
 * construction and tells updatePublication whether the change came from the search results or the
 * main list, so each list needs its own instance.
 */
package app.home.screen;

import android.app.Activity;
import android.graphics.Bitmap;

import images.ImageRequest;
import app.model.Interest;
import app.onboarding.PublicationCellBinder;
import app.service.IssueInfo;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationActionsListener implements PublicationCellBinder.SelectionListener {
    public final OnboardingFragment fragment;
    /**
     * Passed unchanged to updatePublication only; isSelected and selectInterest do not use it.
     */
    public final boolean inSearch;

    public PublicationActionsListener(OnboardingFragment onboardingFragment, boolean z) {
        this.fragment = onboardingFragment;
        this.inSearch = z;
    }

    @Override
    public boolean isSelected(CatalogItem issueInfo) {
        return OnboardingFragment.viewModelOf(this.fragment).isPublicationSelected((CatalogItem) issueInfo);
    }

    @Override
    public void select(CatalogItem issueInfo) {
        Intrinsics.checkNotNullParameter(issueInfo, "publication");
        OnboardingFragment.viewModelOf(this.fragment).updatePublication(this.inSearch, (CatalogItem) issueInfo);
    }

    @Override
    public void selectInterest(Interest interest) {
        OnboardingFragment.viewModelOf(this.fragment).updateInterest(interest);
    }

    @Override
    public void loadThumbnail(ImageRequest imageRequest, Function1<? super Bitmap, Unit> bitmapCallback) {
        Activity activity = this.fragment.getActivity();
        // With no activity the request is dropped and the bitmap callback is not called from here,
        // so callers must tolerate a missing thumbnail.
        if (activity != null) {
            OnboardingFragment.viewModelOf(this.fragment).openPublication(activity, imageRequest, bitmapCallback);
        }
    }
}
