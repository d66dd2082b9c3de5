package app.local;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.Category;
import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.filters.FilterRepository;

/**
 * The local store's catalog as the publications screens read it: the catalog repository (`store`)
 * and the categories already read per filter (`categoryCache`; the all-titles filter is
 * `allFilter`). Callers take the cache's lock while they read or fill it.
 */
public final class LocalStoreMainRepository {
    private static LocalStoreMainRepository instance;

    /** The filter over all titles the categories are read with. */
    public static NewspaperFilter allFilter;

    public final FilterRepository store;
    public final LruCache<NewspaperFilter, List<Category>> categoryCache = new LruCache<>(16);

    private LocalStoreMainRepository(FilterRepository store) {
        this.store = store;
    }

    public static synchronized LocalStoreMainRepository getInstance() {
        if (instance == null) {
            allFilter = NewspaperFiltersKt.createAllFilter();
            instance = new LocalStoreMainRepository(AppComponent2.getInstance().getFilterRepository());
        }
        return instance;
    }
}
