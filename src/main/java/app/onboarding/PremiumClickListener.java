package app.onboarding;

import android.view.View;

import app.completion.OnboardingManager;
import app.messages.ServiceLocator;

import app.api.o1_2;

public final class PremiumClickListener implements View.OnClickListener {
    public final OnboardingIntroFragment presenter;
    public PremiumClickListener(OnboardingIntroFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        OnboardingIntroFragment fragment = presenter;
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        o1_2.d(serviceLocator, "ServiceLocator.getInstance()");
        if (serviceLocator.getConfig().premium.enabled) {
            OnboardingManager manager = OnboardingManager.INSTANCE;
            o1_2.c(OnboardingManager.current);
            ServiceLocator locator = ServiceLocator.getInstance();
            o1_2.d(locator, "ServiceLocator.getInstance()");
            locator.getPremiumService().start();
        }
        fragment.finishWithResult(0);
    }
}
