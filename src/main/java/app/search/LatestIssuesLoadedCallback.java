package app.search;

/**
 * Completion of a hub load of the latest issues of a section: whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class LatestIssuesLoadedCallback extends HubReload {
    public LatestIssuesLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
