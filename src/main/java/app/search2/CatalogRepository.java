package app.search2;


import app.catalog.CatalogManagers;
import app.catalog.Country;
import app.catalog.Language;
import app.di.AppComponent2;
import app.filters.FilterRepository;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

/**
 * Catalog lists of a screen, kept per filter. A request answers the state held for the filter at
 * once (Cached while loading, the loaded list once there) and delivers the loaded list to the callback on the main thread. A
 * request for a filter already loading is remembered and run again when the load ends.
 */
public final class CatalogRepository {
    public final HashMap<NewspaperFilter, Resource<List<CatalogItem>>> newspaperCache = new HashMap<>();
    public final HashMap<NewspaperFilter, Boolean> loadingFlags = new HashMap<>();
    public final Lazy<FilterRepository> serviceLocator = LazyKt.lazy(
            () -> new FilterRepository(AppComponent2.getInstance().getServiceReachability()));
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    private final Set<NewspaperFilter> running = new HashSet<>();

    public Resource<List<CatalogItem>> getNewspapers(NewspaperFilter filter, Function1<? super Resource<List<CatalogItem>>, kotlin.Unit> callback) {
        return loadNewspapers(filter, false, callback);
    }

    public Resource<List<CatalogItem>> load(NewspaperFilter filter, Function1<? super Resource<List<CatalogItem>>, kotlin.Unit> callback) {
        return loadNewspapers(filter, false, callback);
    }

    public Resource<List<CatalogItem>> loadNewspapers(NewspaperFilter filter, Function1<? super Resource<List<CatalogItem>>, kotlin.Unit> callback) {
        return loadNewspapers(filter, false, callback);
    }

    /**
     * notifyLoading: also report (as a failure keeping the old list) a load that brought nothing
     * because the account's catalog is not read yet.
     */
    public Resource<List<CatalogItem>> loadNewspapers(final NewspaperFilter filter, boolean notifyLoading, Function1<? super Resource<List<CatalogItem>>, kotlin.Unit> callback) {
        Resource<List<CatalogItem>> state = newspaperCache.get(filter);
        if (state == null) {
            state = new Resource.Idle<>();
        }
        // A loaded list is answered from the cache; callers clear it (clearCache) to read again.
        if (state instanceof Resource.Success) {
            return state;
        }
        if (running.contains(filter)) {
            loadingFlags.put(filter, Boolean.TRUE);
            return state;
        }
        Resource<List<CatalogItem>> loading = state.cached(state.getValue(), state.getEnabled());
        newspaperCache.put(filter, loading);
        running.add(filter);
        List<CatalogItem> original = new ArrayList<>();
        subscriptions.add(Single.fromCallable(() -> catalogMissing(filter))
                .flatMap(new FilterResultMapper<>(this, original, filter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((items, error) -> running.remove(filter))
                .subscribe(new NewspaperListConsumer<>(this, filter, original, loading, notifyLoading, callback),
                        new NewspaperErrorConsumer<>(this, loading, filter, callback)));
        return loading;
    }

    /** True when an account of the filter has no catalog yet; its read is started then. */
    static boolean catalogMissing(NewspaperFilter filter) {
        boolean missing = false;
        for (Service service : FilterRepository.servicesOf(filter)) {
            if (CatalogManagers.load(service, false).isEmpty()) {
                missing = true;
            }
        }
        return missing;
    }

    /** The countries of the accounts' catalogs. */
    public List<Country> getCountries(NewspaperFilter filter) {
        return serviceLocator.getValue().getCountries(filter);
    }

    /** The languages the titles of the accounts' catalogs are in. */
    public List<Language> getLanguages(NewspaperFilter filter) {
        return serviceLocator.getValue().getLanguages(filter);
    }

    public void clearCache() {
        newspaperCache.clear();
        loadingFlags.clear();
    }

    public void clear() {
        subscriptions.clear();
        running.clear();
        clearCache();
    }
}
