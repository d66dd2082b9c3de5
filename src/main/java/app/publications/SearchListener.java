/*
 * A search input listener for the publications search controller that sends each submitted query
 * to one of two view models. The books view model gets it when the controller's books filter is
 * on, otherwise the main view model does. Back and close events are ignored.
 */
package app.publications;

import app.catalog4.GenreViewContract;
import app.search.SearchQueryView;
import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchListener implements SearchView.SearchListener {
    public final PublicationsSearchController controller;

    public SearchListener(PublicationsSearchController publicationsSearchController) {
        this.controller = publicationsSearchController;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSearch(String str) {
        if (this.controller.isBooksFilter) {
            GenreViewContract booksViewModel = this.controller.booksViewModel;
            // With the books filter on and no books view model, the query is dropped rather than
            // sent to the main view model.
            if (booksViewModel != null) {
                booksViewModel.setQuery(str);
                return;
            }
            return;
        }
        SearchQueryView viewModel = this.controller.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        viewModel.setQuery(str);
    }
}
