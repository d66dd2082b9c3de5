package app.search;

/** Rebuilds the publications hub's sections on a change of the subscriptions; the event carries nothing it reads. */
public final class SubscriptionEventHandler<T> extends HubReload {
    public SubscriptionEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
