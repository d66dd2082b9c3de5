/*
 * Loads the full catalog through CatalogManagers for the PagesLoader's service. The service is
 * read when call runs, not when the fetcher is built.
 */
package app.search2;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import app.catalog.CatalogManagers;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

public final class CatalogFetcher<V> implements Callable {
	public final PagesLoader provider;

	public CatalogFetcher(PagesLoader provider) {
		super();
		this.provider = provider;
	}

	@Override
	public Object call() {
		CatalogManager catalog = CatalogManagers.get(provider.getService());
		Intrinsics.checkNotNullExpressionValue(catalog,"CatalogManager.get(service)");
		return catalog.load();
	}
}
