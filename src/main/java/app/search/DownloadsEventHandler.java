package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on a change of the downloaded issues; the event carries nothing it reads. */
public final class DownloadsEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public DownloadsEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
