/*
 * Runs BundleManager.updateCatalogInfo on every CatalogItems event so bundle items get filled once
 * catalog data exists; the event's content is not read.
 */
package app.bundles;

import app.events.CatalogItems;
import io.reactivex.functions.Consumer;

public final class ReloadHandler<T> extends java.lang.Object implements Consumer {
    public final BundleManager owner;

    @Override
    public void accept(Object p1) {
        final CatalogItems it = (CatalogItems) p1;
        BundleManager.updateCatalogInfo(owner);
    }

    public ReloadHandler(BundleManager owner) {
        this.owner = owner;
    }
}
