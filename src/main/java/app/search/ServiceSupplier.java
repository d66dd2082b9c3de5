/*
 * Lazily supplies the catalog provider from the app component; the hub view model casts the result
 * to CatalogRepository.
 */
package app.search;

import app.di.AppComponent2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceSupplier extends Lambda implements Function0 {
    public static final ServiceSupplier INSTANCE = new ServiceSupplier();

    @Override
    public Object invoke() {
        return AppComponent2.getInstance().getCatalogProvider();
    }

    public ServiceSupplier() {
        super(0);
    }
}
