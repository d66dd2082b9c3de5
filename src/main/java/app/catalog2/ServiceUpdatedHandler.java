/*
 * Reloads the view model's content when a service event names an enabled service. A null pair, a
 * null first service or a disabled service is ignored, and the pair's second element is never
 * read.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import app.events.ServicePair;

import io.reactivex.functions.Consumer;

public final class ServiceUpdatedHandler<T> implements Consumer<ServicePair> {
    public final PublicationsViewModel viewModel;

    public ServiceUpdatedHandler(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // reactive.Consumer
    public final void accept(ServicePair servicePair) {
        ServicePair servicePair2 = servicePair;
        if (servicePair2 != null) {
            Service service = servicePair2.first;
            if (service == null || !service.enabled) {
                return;
            }
            this.viewModel.loadContent();
        }
    }
}
