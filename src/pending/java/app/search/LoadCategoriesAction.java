package app.search;

import io.reactivex.functions.Action;

/**
 * The hub's first gathering (on the IO scheduler): categories, countries, languages, common
 * filters and the filter panel (loadCategories), then the books model reloads when books show.
 */
public final class LoadCategoriesAction implements Action {
    public final PublicationsHubViewModel host;

    public LoadCategoriesAction(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void run() {
        PublicationsHubViewModel.loadCategories(host);
        if (host.isBooksEnabled()) {
            host.booksViewModel.navigatorLiveData.postValue(host.booksViewModel);
            host.booksViewModel.queryLiveData.postValue("");
        }
    }
}
