package app.search;

/** Rebuilds the publications hub's sections on a publication followed or unfollowed; the event carries nothing it reads. */
public final class FavoritesEventHandler<T> extends HubReload {
    public FavoritesEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
