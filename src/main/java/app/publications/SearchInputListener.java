package app.publications;

import app.search.HomeScreenContract;
import com.evsanor.pressreader.android.publications.view.SearchView;

/**
 * Each query typed in the global search field goes to the search view model. Back and close have
 * their own click actions (BackPressAction, RefreshAction).
 */
public final class SearchInputListener implements SearchView.SearchListener {
    public final SearchController controller;

    public SearchInputListener(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public void onSearch(String query) {
        HomeScreenContract viewModel = SearchController.getViewModel(this.controller);
        viewModel.setQuery(query);
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {
    }
}
