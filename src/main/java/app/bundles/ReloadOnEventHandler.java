/*
 * Runs BundleManager.updateCatalogInfo on every CatalogListing event; the event's content is not
 * read, only its arrival matters.
 */
package app.bundles;

import app.events.CatalogListing;
import io.reactivex.functions.Consumer;

public final class ReloadOnEventHandler<T> implements Consumer {
    public final BundleManager owner;

    @Override
    public void accept(Object p1) {
        final CatalogListing it = (CatalogListing) p1;
        BundleManager.updateCatalogInfo(owner);
    }

    public ReloadOnEventHandler(BundleManager owner) {
        this.owner = owner;
    }
}
