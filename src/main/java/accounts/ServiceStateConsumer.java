package accounts;

import app.catalog.CatalogManagers;
import app.events.ServiceState;

import io.reactivex.functions.Consumer;

/**
 * The app-wide handler of account state events (AppComponent2 subscribes it to the bus beside the handler that loads
 * the catalog of a newly switched-to service): an account that is now active gets its catalog loaded (a catalog
 * already loaded is kept, not fetched again).
 */
public final class ServiceStateConsumer implements Consumer<ServiceState> {
    public static final ServiceStateConsumer handler = new ServiceStateConsumer();

    @Override
    public void accept(ServiceState state) {
        if (state.isActive && state.service != null) {
            CatalogManagers.load(state.service, false);
        }
    }
}
