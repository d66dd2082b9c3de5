package app.search;

import app.api.CatalogLookup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the catalog repository when the lazy catalogRepository field is first read.
 */
public final class ServiceSupplier extends Lambda implements Function0 {
    public static final ServiceSupplier INSTANCE = new ServiceSupplier();

    @Override
    public Object invoke() {
        return CatalogLookup.getCatalogRepository("ServiceLocator.getInstance()");
    }

    public ServiceSupplier() {
        super(0);
    }
}
