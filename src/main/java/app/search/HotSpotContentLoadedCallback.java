package app.search;

/**
 * Completion of a hub load of the hot spot content: whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class HotSpotContentLoadedCallback extends HubReload {
    public HotSpotContentLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
