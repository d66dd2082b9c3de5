/*
 * After a bundle purchase while a service is active, sets the sections state to Idle and calls
 * refresh, whose needsLoad check then sees that Idle state instead of the old product list.
 */
package app.bundles;

import app.service.Resource;
import app.events.BundlePurchased;
import io.reactivex.functions.Consumer;

public final class SubscriptionChangeHandler<T> implements Consumer {
    public final BundleManager owner;

    @Override
    public void accept(Object p1) {
        final BundlePurchased it = (BundlePurchased) p1;
        if (owner.currentService != null) {
            owner.sectionsSubject.onNext(new Resource.Idle<>());
            owner.refresh();
        }
    }

    public SubscriptionChangeHandler(BundleManager owner) {
        this.owner = owner;
    }
}
