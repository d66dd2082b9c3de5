package app.main;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import app.fensator.ServiceLocatorAccess;

import app.AppComponent;

import completion.CompletionResult;

import app.authorization.ServiceLocator;

import prefs.PrefsWriter;

import app.settings2.AppSettings;

import app.completion.CompletionStatus;

/**
 * Resets the onboarding flags and reports the completion status to the server.
 */
public final class OnboardingStatusReporter<T> implements ol.e_2<CompletionResult> {

    public final StartupViewModel appState;

    public OnboardingStatusReporter(StartupViewModel appState) {
        this.appState = appState;
    }

    @Override
    public void accept(CompletionResult t) {
        // The status is derived from the result code before any preferences change, so the posted
        // value reflects the incoming result only.
        final CompletionStatus completionStatus = CompletionStatus.Companion.fromCode(t.code);

        AppSettings appSettings = ServiceLocatorAccess.getAppSettings("ServiceLocator.getInstance()");
        // Without settings the flags are left as they are, but the status is still posted below.
        if (appSettings != null) {
            PrefsWriter.putBoolean(appSettings.statePrefs, "show_onboarding_experiment_state", false);
            appSettings.statePrefs
                    .edit()
                    .putBoolean("is_splash_passed", false)
                    .apply();

            // This sets the intro flag back to needing display, alongside clearing the splash and
            // experiment flags.
            appSettings.setNeedShowOnboardingIntro(true);
        }

        AppComponent appComponent = AppComponent.getInstance();
        Service service = appComponent.getStoreProvider().getService();
        // The store provider's service is preferred; the active service is used only when the
        // provider has none.
        Service activeService = service == null ? ServiceLocator.getActiveService("ServiceLocator.getInstance()") : service;

        JsonObject postStatus = new JsonObject();
        postStatus.addProperty("status", completionStatus.getValue());

        ServiceRequest request = new ServiceRequest(activeService, "onboarding");
        request.setBody(postStatus);

        // The response is handled by OnboardingReenableConsumer, which keeps a reference to this
        // reporter.
        request.execute()
                .u(3L)
                .r(ml.a_2.a())
                .z(new OnboardingReenableConsumer<>(this), ql.a_2.e);
    }
}
