package app.search;

import app.api.Intrinsics;
import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import observable.ObservableCreator;
import reactive.Emitter;
import reactive.EmitterSource;

public final class CatalogLoader<T> implements EmitterSource<Object> {

    public final PublicationsHubViewModel.Refresh refresh;
    public final Service service;

    public CatalogLoader(PublicationsHubViewModel.Refresh refresh, Service service) {
        this.refresh = refresh;
        this.service = service;
    }

    /**
     * Clears the newspaper cache and resets the hub repository before reloading the catalog. This
     * blocks the calling thread, for 10 seconds if the catalog is still updating. It then
     * completes without emitting any item.
     */
    @Override
    public final void subscribe(Emitter<Object> it) {
        this.refresh.viewModel.newspaperCache.items.clear();
        this.refresh.viewModel.hubRepository.reset();
        CatalogManager catalog = CatalogManagers.load(this.service, true);
        Intrinsics.checkNotNullExpressionValue(catalog, "catalog");
        // pause while the catalog is still updating
        if (catalog.updating) {
            try {
                Thread.sleep(10000L);
            } catch (Exception e) {
            }
        }
        ((ObservableCreator.CreatorEmitter) it).onComplete();
    }
}
