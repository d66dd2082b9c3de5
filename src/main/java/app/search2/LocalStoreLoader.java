/*
 * Returns a copy of the local store's categories for the all filter. They come from the
 * repository's LRU cache or, when the cache has none, from the store, which then fills the cache.
 * The lookup holds the cache's lock, so concurrent callers never load at the same time.
 */
package app.search2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Category;
import app.local.LocalStoreMainRepository;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalStoreLoader<V> implements Callable {
	public static final LocalStoreLoader INSTANCE = new LocalStoreLoader();

	@Override
	public Object call() {
		LocalStoreMainRepository provider = LocalStoreMainRepository.getInstance();
		Intrinsics.checkNotNullExpressionValue(provider, "LocalStoreMainRepository.getInstance()");
		LocalStoreMainRepository aRepository = provider;
		synchronized(provider.categoryCache) {
			androidx.collection.LruCache<NewspaperFilter, List<Category>> catalogCache = aRepository.categoryCache;
			NewspaperFilter allFilter = LocalStoreMainRepository.allFilter;
			List categories = catalogCache.get(allFilter);

			// Load from the store when nothing is cached yet
			if (categories == null || categories.isEmpty()) {
				List result = aRepository.store.getCategories(allFilter, false, false);
				try {
					// If put throws IllegalStateException, the entry is removed instead, and the
					// loaded list is still returned.
					catalogCache.put(allFilter, result);
				} catch (IllegalStateException e) {
					catalogCache.remove(LocalStoreMainRepository.allFilter);
				}

				categories = result;
			}

			// A copy, so callers can change it without touching the cached list.
			return new ArrayList(categories);
		}
	}

}
