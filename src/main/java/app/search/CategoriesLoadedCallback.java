package app.search;

/**
 * Completion of a hub load of the categories (category rows): whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class CategoriesLoadedCallback extends HubReload {
    public CategoriesLoadedCallback(PublicationsHubViewModel host) {
        super(host);
    }
}
