/*
 * Rx Consumer that decides whether the hub shows the onboarding-finished banner. When it does, it
 * posts TRUE to showDialog and tracks a Presented banner event.
 */
package app.search;

import app.analytics2.AnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import io.reactivex.functions.Consumer;

public final class OnboardingBannerConsumer<T> implements Consumer {
    public final PublicationsHubViewModel host;

    public OnboardingBannerConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.host = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        PublicationsHubViewModel publicationsHubViewModel = this.host;
        // The preference is read only while dialogShown is false; once it is true, each event goes
        // straight to showing.
        if (!publicationsHubViewModel.dialogShown) {
            Intrinsics.checkNotNullParameter("DESTINATION_SCREEN_LOCAL_STORE", "screenName");
            AppComponent2 serviceLocator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            // The key is the flag name with the screen name appended. A missing key reads as
            // false, so nothing is shown.
            if (!serviceLocator.getUserSettings().mainPrefs.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE", false)) {
                return;
            }
        }
        publicationsHubViewModel.dialogShown = true;
        publicationsHubViewModel.showDialog.postValue(Boolean.TRUE);
        AppComponent2.getInstance().analyticsTracker.trackBanner(AnalyticsTracker.BannerName.PersonalizationCompleted, AnalyticsTracker.BannerAction.Presented, AnalyticsTracker.BannerTab.Publications);
    }
}
