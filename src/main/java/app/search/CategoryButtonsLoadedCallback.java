package app.search;

/**
 * Completion of a hub load of the categories (category buttons): whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class CategoryButtonsLoadedCallback extends HubReload {
    public CategoryButtonsLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
