package app.search;

import app.api.ImageUrlProvider;
import app.events.CatalogListing;
import app.filters.CommonFiltersProvider;
import io.reactivex.functions.Consumer;
import app.local.LocalStoreMainRepository;

/**
 * The publications hub's first step when a catalog has been read, on the IO scheduler;
 * ItemChangeObserver then rebuilds the sections on the main thread.
 */
public final class CatalogRefreshObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public CatalogRefreshObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    /**
     * Empties the store's categories and the common filter buttons kept per filter, each under its
     * own lock. Failures are ignored, so one failing cache still lets the other and the reload
     * run. Then it refreshes the query and
     * reloads categories like RefreshTask, without refreshing books.
     */
    @Override
    public void accept(Object it) {
        CatalogListing catalogListing = (CatalogListing) it;
        LocalStoreMainRepository localStoreMainRepository = LocalStoreMainRepository.getInstance();
        synchronized (localStoreMainRepository.categoryCache) {
            try {
                localStoreMainRepository.categoryCache.evictAll();
            } catch (Throwable e) {
            }
        }
        synchronized (CommonFiltersProvider.getInstance().cache) {
            try {
                CommonFiltersProvider.getInstance().cache.evictAll();
            } catch (Throwable e) {
            }
        }
        if (model.getCurrentService() != null) {
            PublicationsHubViewModel publicationsHubViewModel = model;
            publicationsHubViewModel.selectedId = (String) ImageUrlProvider.forService(publicationsHubViewModel.getCurrentService()).getValue();
        }
        PublicationsHubViewModel.loadCategories(this.model);
    }
}
