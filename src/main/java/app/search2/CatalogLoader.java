package app.search2;

import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

/**
 * True when the service's catalog has not been read yet; its read is started then (the titles
 * arrive later with a CatalogItems event).
 */
public final class CatalogLoader<V> implements Callable<Boolean> {
    public final Service service;

    public CatalogLoader(Service service) {
        this.service = service;
    }

    @Override
    public Boolean call() {
        return CatalogManagers.load(service, false).isEmpty();
    }
}
