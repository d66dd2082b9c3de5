package app.search;

import io.reactivex.functions.Action;

/** Runs on the main thread once the hub's categories, filters and filter panel are gathered: rebuilds the sections. */
public final class CategoriesLoadedAction implements Action {
    public final PublicationsHubViewModel host;

    public CategoriesLoadedAction(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.reloadHub();
    }
}
