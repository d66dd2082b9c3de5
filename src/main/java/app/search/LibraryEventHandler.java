package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on a library update (an issue downloaded); the event carries nothing it reads. */
public final class LibraryEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public LibraryEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
