/*
 * Loads the catalog through CatalogManagers for the service fixed at construction. Unlike
 * CatalogFetcher, it does not look the service up again when call runs.
 */
package app.search2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import app.catalog.CatalogManagers;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

public final class ServiceCatalogLoader<V> implements Callable {
    public final Service service;

    public ServiceCatalogLoader(Service service) {
        this.service = service;
    }

    @Override
    public Object call() {
        CatalogManager catalog = CatalogManagers.get(service);
        Intrinsics.checkNotNullExpressionValue(catalog, "CatalogManager.get(service)");
        return catalog.load();
    }
}
