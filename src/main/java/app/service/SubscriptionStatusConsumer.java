/*
 * An RxJava consumer that recomputes a ConnectivityMonitor's status when a subscription state
 * arrives. A null value is ignored.
 */
package app.service;

import io.reactivex.functions.Consumer;

public final class SubscriptionStatusConsumer<T> implements Consumer {
    public final ConnectivityMonitor owner;

    @Override
    public final void accept(final Object o) {
        if ((SubscriptionState)o != null) {
            this.owner.updateStatus();
        }
    }

    public SubscriptionStatusConsumer(final ConnectivityMonitor owner) {
        this.owner = owner;
    }
}
