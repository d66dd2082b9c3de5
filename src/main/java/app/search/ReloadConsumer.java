/*
 * An RxJava consumer that reloads the hub for every CatalogHolder event. The cast throws
 * ClassCastException if any other type is emitted.
 */
package app.search;

import app.events.CatalogHolder;

public final class ReloadConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationsHubViewModel presenter;

    public ReloadConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object o) {
        CatalogHolder catalogHolder = (CatalogHolder) o;
        this.presenter.reloadHub();
    }
}
