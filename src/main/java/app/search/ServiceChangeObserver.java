/*
 * Reloads the publications hub whenever a ServiceChangedEvent arrives. Each event triggers the
 * same full reload, whatever it carries.
 */
package app.search;

import app.events.ServiceChangedEvent;
import io.reactivex.functions.Consumer;

public final class ServiceChangeObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public ServiceChangeObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    @Override
    public void accept(Object it) {
        ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) it;
        this.model.reloadHub();
    }
}
