/*
 * An RxJava consumer that reloads the hub whenever a CatalogItems event arrives. The event is
 * cast, but its contents are not used.
 */
package app.search;

import app.events.CatalogItems;

public final class RefreshConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationsHubViewModel presenter;

    public RefreshConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object o) {
        CatalogItems catalogItems = (CatalogItems) o;
        this.presenter.reloadHub();
    }
}
