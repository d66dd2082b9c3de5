/*
 * Reloads the view model's content on each CatalogItems event and ignores the event's contents.
 * PublicationsViewModel delivers these events on the main thread.
 */
package app.catalog2;

import app.events.CatalogItems;

import io.reactivex.functions.Consumer;

public final class SettingsChangedHandler<T> implements Consumer<CatalogItems> {
    public final PublicationsViewModel viewModel;

    public SettingsChangedHandler(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // reactive.Consumer
    public final void accept(CatalogItems catalogItems) {
        this.viewModel.loadContent();
    }
}
