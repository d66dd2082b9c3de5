/*
 * Calls BundleManager.refresh for a ServicePair event only when the event's first element is
 * enabled; other events are ignored.
 */
package app.bundles;

import app.events.ServicePair;
import io.reactivex.functions.Consumer;

public final class CatalogEventHandler<T> extends java.lang.Object implements Consumer {
    public final BundleManager owner;

    @Override
    public void accept(Object p1) {
        final ServicePair it = (ServicePair) p1;
        if (it.first.enabled) {
            owner.refresh();
        }
    }

    public CatalogEventHandler(BundleManager owner) {
        this.owner = owner;
    }
}
