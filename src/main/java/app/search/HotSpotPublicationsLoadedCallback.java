package app.search;

/**
 * Completion of a hub load of the publications a hot spot features: whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class HotSpotPublicationsLoadedCallback extends HubReload {
    public HotSpotPublicationsLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
