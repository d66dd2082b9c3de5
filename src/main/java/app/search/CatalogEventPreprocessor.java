package app.search;

import app.filters.CommonFiltersProvider;
import app.local.LocalStoreMainRepository;
import io.reactivex.functions.Consumer;

/**
 * First step (on the IO scheduler) when a catalog has been read: the lists kept per filter are
 * dropped (the store's categories, the hub's common filters) and the hub's categories, filters
 * and filter panel are gathered again; ItemChangeObserver then rebuilds the sections.
 */
public final class CatalogEventPreprocessor<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public CatalogEventPreprocessor(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        LocalStoreMainRepository store = LocalStoreMainRepository.getInstance();
        synchronized (store.categoryCache) {
            store.categoryCache.evictAll();
        }
        CommonFiltersProvider filters = CommonFiltersProvider.getInstance();
        synchronized (filters.cache) {
            filters.cache.evictAll();
        }
        PublicationsHubViewModel.loadCategories(host);
    }
}
