/*
 * Ends the onboarding intro on click. If the app config enables premium, the premium service is
 * started through the service locator first. In every case the fragment then finishes with result
 * 0.
 */
package app.onboarding;

import android.view.View;

import app.completion.OnboardingManager;
import app.di.AppComponent2;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumClickListener implements View.OnClickListener {
    public final OnboardingIntroFragment presenter;
    public PremiumClickListener(OnboardingIntroFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        OnboardingIntroFragment fragment = presenter;
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // With premium disabled, the click only closes the fragment.
        if (serviceLocator.getConfig().premium.enabled) {
            OnboardingManager manager = OnboardingManager.instance;
            // Throws if the onboarding manager instance is null, before the premium service is
            // started.
            Intrinsics.checkNotNull(OnboardingManager.instance);
            AppComponent2 locator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
            locator.getPremiumService().start();
        }
        fragment.finishWithResult(0);
    }
}
