package app.search;

/** Rebuilds the publications hub's sections on a change of the signed-in accounts; the event carries nothing it reads. */
public final class AccountEventHandler<T> extends HubReload {
    public AccountEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
