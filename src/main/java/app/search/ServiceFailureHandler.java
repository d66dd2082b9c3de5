/*
 * Reacts to a failure flag for one service. On true with a non-null service, it adds the service
 * name to the user settings' pendingKeys. If that add returns true, it makes the service the hub's
 * selected one.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class ServiceFailureHandler<T> implements Consumer {

    public final PublicationsHubViewModel model;
    public final Service service;

    public ServiceFailureHandler(PublicationsHubViewModel publicationsHubViewModel, Service service) {
        this.model = publicationsHubViewModel;
        this.service = service;
    }

    @Override
    public void accept(Object it) {
        boolean added = false;
        Boolean isFailed = (Boolean) it;
        Service service = this.service;
        // A null flag makes this check throw NullPointerException before anything else runs.
        Intrinsics.checkNotNullExpressionValue(isFailed, "isFailed");
        boolean failed = isFailed.booleanValue();
        if (service != null && failed) {
            AppSettings appSettings = AppComponent2.getInstance().getUserSettings();
            String name = service.getName();
            // selectedService changes only when add returns true. A false flag, a null service or
            // an add that returns false leaves the selection as it is.
            added = appSettings.pendingKeys.add(name);
        }
        if (added) {
            this.model.selectedService.setValue(this.service);
        }
    }
}
