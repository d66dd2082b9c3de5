/*
 * A stateless success hook shared through INSTANCE. It writes the first payment plan's trial flag
 * into main preferences under is_trial_available.
 */
package app.payment;

import kotlin.collections.CollectionsKt;
import app.service.SettingsLookup;
import io.reactivex.functions.Consumer;
import app.prefs.PreferenceUtils;
import marker.Product;
import app.settings2.AppSettings;

public final class TrialAvailabilityConsumer<T> implements Consumer {
    public static final TrialAvailabilityConsumer INSTANCE = new TrialAvailabilityConsumer();

    TrialAvailabilityConsumer() {
    }

    @Override
    public void accept(Object obj) {
        PaymentData it = (PaymentData) obj;
        Product plan = CollectionsKt.firstOrNull(it.paymentPlans);
        // Writes only when the first plan exists and reports no trial, so this path only ever
        // stores false. An empty plan list or a plan with a trial available leaves the preference
        // untouched.
        if (plan != null && !plan.isTrialAvailable()) {
            AppSettings userSettings = SettingsLookup.getUserSettings("ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings");
            boolean trialAvailable = plan.isTrialAvailable();
            PreferenceUtils.putBoolean(userSettings.mainPrefs, "is_trial_available", trialAvailable);
        }
    }
}
