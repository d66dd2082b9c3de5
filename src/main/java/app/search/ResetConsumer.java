package app.search;

import app.events.CatalogResetEvent;
import app.catalog4.GenreViewModel;

public final class ResetConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationsHubViewModel presenter;

    public ResetConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object o) {
        // On a catalog reset the sections reload. Shown books are told to reload and their search
        // text cleared, both through postValue, so observers see them later on the main thread.
        CatalogResetEvent event = (CatalogResetEvent) o;
        this.presenter.reloadHub();
        PublicationsHubViewModel presenter = this.presenter;
        if (presenter.isBooksEnabled()) {
            GenreViewModel filter = presenter.booksViewModel;
            filter.navigatorLiveData.postValue(filter);
            filter.queryLiveData.postValue("");
        }
    }
}
