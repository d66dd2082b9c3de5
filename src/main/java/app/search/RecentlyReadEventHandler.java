package app.search;

/** Rebuilds the publications hub's sections on a change of the recently read titles; the event carries nothing it reads. */
public final class RecentlyReadEventHandler<T> extends HubReload {
    public RecentlyReadEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
