package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on a publication followed or unfollowed; the event carries nothing it reads. */
public final class FavoritesEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public FavoritesEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
