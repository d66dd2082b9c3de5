/*
 * Ignores the JSON content; each call posts a fresh FinishEvent to the owner's event LiveData.
 * setValue requires the main thread, so this consumer must run there.
 */
package app.main;

import com.google.gson.JsonElement;

import com.evsanor.pressreader.android.oem.OemFlowController;

import io.reactivex.functions.Consumer;

public final class OnboardingReenableConsumer<T> implements Consumer<JsonElement> {
    public final OnboardingStatusReporter owner;

    public final void accept(JsonElement jsonElement) {
        this.owner.appState.eventLive.setValue(new OemFlowController.OemFlowEvent.FinishEvent());
    }

    public OnboardingReenableConsumer(OnboardingStatusReporter onboardingStatusReporter) {
        this.owner = onboardingStatusReporter;
    }
}
