/*
 * An RxJava consumer of a failure flag. When the flag is true and a service was given, it adds the
 * service's name to the user settings' pendingKeys and publishes the service through serviceLive.
 */
package app.search;

import app.di.AppComponent2;
import app.settings2.AppSettings;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;

public final class FailedServiceConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel viewModel;
    public final Service service;

    public FailedServiceConsumer(PublicationDetailsViewModel publicationDetailsViewModel, Service service) {
        this.viewModel = publicationDetailsViewModel;
        this.service = service;
    }

    @Override
    public final void accept(Object o) {
        Boolean isFailed = (Boolean) o;
        Service service = this.service;
        Intrinsics.checkNotNullExpressionValue(isFailed, "isFailed");
        boolean failed = isFailed.booleanValue();
        boolean added = false;
        if (service != null && failed) {
            AppSettings settings = AppComponent2.getInstance().getUserSettings();
            added = settings.pendingKeys.add(service.getName());
        }
        // serviceLive is set only when pendingKeys.add returned true. A false flag, a null service
        // or an add that reports no change leaves observers untouched.
        if (added) {
            this.viewModel.serviceLive.setValue(this.service);
        }
    }
}
