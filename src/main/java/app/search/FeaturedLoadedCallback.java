package app.search;

/**
 * Completion of a hub load of the recommended publications: whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class FeaturedLoadedCallback extends HubReload {
    public FeaturedLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
