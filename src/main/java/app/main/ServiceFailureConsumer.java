/*
 * Receives a failure flag for one service and posts that service to the startup view model's
 * serviceLive when it fails. A null service or a false flag posts nothing. Names already in the
 * settings' pendingKeys set are skipped because Set.add returns false for them.
 */
package app.main;

import com.evsanor.pressreader.android.core.Service;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent2;
import app.settings2.AppSettings;

import io.reactivex.functions.Consumer;

public final class ServiceFailureConsumer<T> implements Consumer<Boolean> {
    public final Service service;
    public final StartupViewModel serviceFailures;

    public void accept(Boolean bool) {
        // A null Boolean throws here before anything else runs.
        Intrinsics.checkNotNullExpressionValue(bool, "isFailed");
        boolean added = false;
        if (this.service != null) {
            if (bool.booleanValue()) {
                AppSettings settings = AppComponent2.getInstance().getUserSettings();
                // The set lives on the shared settings object, so one service name posts at most
                // once across every consumer that uses those settings.
                Set<String> set = settings.pendingKeys;
                String name = this.service.getName();

                // Reported only the first time a service fails.
                if (set.add(name)) {
                    added = true;
                }
            }
        }
        if (added) {
            this.serviceFailures.serviceLive.setValue(this.service);
        }
    }

    public ServiceFailureConsumer(StartupViewModel startupViewModel, Service service) {
        this.serviceFailures = startupViewModel;
        this.service = service;
    }
}
