package app.service;

import io.reactivex.functions.Consumer;

public final class ResultConsumer2<T> implements Consumer {
    public final ConnectivityMonitor owner;

    @Override
    public final void accept(final Object o) {
        // A null status is ignored, so only a received state triggers a recompute.
        if ((SubscriptionState)o != null) {
            this.owner.updateStatus();
        }
    }

    public ResultConsumer2(final ConnectivityMonitor owner) {
        this.owner = owner;
    }
}
