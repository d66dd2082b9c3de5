package app.search;

/**
 * Completion of a hub load of the combined latest issues row: whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class CombinedIssuesLoadedCallback extends HubReload {
    public CombinedIssuesLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
