package app.search;

/** Rebuilds the publications hub's sections on a library update (an issue downloaded); the event carries nothing it reads. */
public final class LibraryEventHandler<T> extends HubReload {
    public LibraryEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
