/*
 * Reloads the view model's content on each CatalogListing event without reading the event.
 * PublicationsViewModel subscribes it on the main thread, so loadContent can set LiveData.
 */
package app.catalog2;

import app.events.CatalogListing;

import io.reactivex.functions.Consumer;

public final class SubscriptionsChangedHandler<T> implements Consumer<CatalogListing> {
    public final PublicationsViewModel viewModel;

    public SubscriptionsChangedHandler(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // reactive.Consumer
    public final void accept(CatalogListing catalogListing) {
        this.viewModel.loadContent();
    }
}
