package app.search;

/** Runs on the main thread once the hub's categories, filters and filter panel are gathered: rebuilds the sections. */
public final class CategoriesLoadedAction extends HubReload {
    public CategoriesLoadedAction(PublicationsHubViewModel host) {
        super(host);
    }
}
