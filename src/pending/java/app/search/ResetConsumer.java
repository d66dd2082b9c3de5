package app.search;

import app.events.CatalogResetEvent;
import app.filter.PublicationsFilter;

public final class ResetConsumer<T> implements ol.e_2 {
    public final PublicationsHubViewModel presenter;

    public ResetConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object o) {
        // On a catalog reset the sections reload. An active filter is re-posted and its search
        // text cleared, both through postValue, so observers see them later on the main thread.
        CatalogResetEvent event = (CatalogResetEvent) o;
        this.presenter.loadSections();
        PublicationsHubViewModel presenter = this.presenter;
        if (presenter.hasActiveFilter()) {
            PublicationsFilter filter = presenter.filter;
            filter.updates.postValue(filter);
            filter.searchText.postValue("");
        }
    }
}
