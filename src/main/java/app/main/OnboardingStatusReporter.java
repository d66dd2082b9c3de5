/*
 * Converts a CompletionResult code into a CompletionStatus. It clears the stored
 * onboarding-experiment and splash-passed flags and asks for the onboarding intro to show again.
 * It then posts the status to the onboarding endpoint of the repository's current service, falling
 * back to the ServiceProvider lookup when there is none. The request is retried up to three more
 * times and delivers its result on the main thread to OnboardingReenableConsumer, while a final
 * error goes to an empty consumer.
 */
package app.main;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.di.AppComponent2;

import app.catalog5.ServiceProvider;

import completion.CompletionResult;


import app.prefs.PreferenceUtils;

import app.settings2.AppSettings;

import app.completion.CompletionStatus;

/**
 * Resets the onboarding flags and reports the completion status to the server.
 */
public final class OnboardingStatusReporter<T> implements io.reactivex.functions.Consumer<CompletionResult> {

    public final StartupViewModel appState;

    public OnboardingStatusReporter(StartupViewModel appState) {
        this.appState = appState;
    }

    @Override
    public void accept(CompletionResult t) {
        final CompletionStatus completionStatus = CompletionStatus.Companion.fromValue(t.code);

        AppSettings appSettings = AppComponent2.getInstance().getUserSettings();
        // When there are no user settings, the flags are not touched, but the status is still
        // sent.
        if (appSettings != null) {
            PreferenceUtils.putBoolean(appSettings.statePrefs, "show_onboarding_experiment_state", false);
            // apply writes asynchronously, so a read right after it in another process may still
            // see the old value.
            appSettings.statePrefs
                    .edit()
                    .putBoolean("is_splash_passed", false)
                    .apply();

            appSettings.setNeedShowOnboardingIntro(true);
        }

        AppComponent2 appComponent = AppComponent2.getInstance();
        Service service = appComponent.getServiceRepository().getCurrentService();
        Service activeService = service == null ? ServiceProvider.getService("ServiceLocator.getInstance()") : service;

        JsonObject postStatus = new JsonObject();
        // The body is a JSON object with a single status property holding the status value.
        postStatus.addProperty("status", completionStatus.getValue());

        ApiRequest request = new ApiRequest(activeService, "onboarding");
        request.setBody(postStatus);

        request.execute()
                .retry(3L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnboardingReenableConsumer<>(this), io.reactivex.internal.functions.Functions.emptyConsumer());
    }
}
