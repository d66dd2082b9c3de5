/*
 * Reloads the publications hub each time a CatalogListing arrives. The reload does not depend on
 * which catalog the listing carries.
 */
package app.search;

import app.events.CatalogListing;
import io.reactivex.functions.Consumer;

public final class ItemChangeObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public ItemChangeObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    @Override
    public void accept(Object it) {
        CatalogListing catalogListing = (CatalogListing) it;
        this.model.reloadHub();
    }
}
