package app.search;

/** Rebuilds the publications hub's sections on a change of the downloaded issues; the event carries nothing it reads. */
public final class DownloadsEventHandler<T> extends HubReload {
    public DownloadsEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
