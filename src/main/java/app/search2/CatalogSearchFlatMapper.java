package app.search2;

import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.filters.FilterRepository;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * With the catalog not read yet, answers the loader's placeholder list itself (ResultsConsumer
 * then keeps the state it had); else all titles of the service, in the catalog's sort order.
 */
public final class CatalogSearchFlatMapper<T, R> implements Function<Boolean, Single<List>> {
    public final CatalogItemsLoader loader;
    public final List rawState;
    public final Service service;

    public CatalogSearchFlatMapper(CatalogItemsLoader loader, List rawState, Service service) {
        this.loader = loader;
        this.rawState = rawState;
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Single<List> apply(Boolean catalogMissing) {
        if (catalogMissing) {
            return Single.just(rawState);
        }
        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
        filter.setService(service);
        return (Single) new FilterRepository(AppComponent2.getInstance().getServiceReachability()).loadNewspapers(filter);
    }
}
