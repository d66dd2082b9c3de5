/*
 * Reloads the view model's content on each CatalogHolder event and ignores what the event holds.
 * PublicationsViewModel subscribes it on the main thread.
 */
package app.catalog2;

import app.events.CatalogHolder;

import io.reactivex.functions.Consumer;

public final class FavoritesChangedHandler<T> implements Consumer<CatalogHolder> {
    public final PublicationsViewModel viewModel;

    public FavoritesChangedHandler(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // reactive.Consumer
    public final void accept(CatalogHolder catalogHolder) {
        this.viewModel.loadContent();
    }
}
