/*
 * Handles taps in the suggestions list. The chosen text goes into the search field and the
 * keyboard is hidden. While the view model reports it is busy, a query submit is posted to the
 * search view, and taps on recent searches are tracked. Clearing the suggestions asks the view
 * model to refresh its content.
 */
package app.publications;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchSuggestionsListener implements SearchSuggestionsView.SuggestionClickListener {
    public final SearchController owner;

    public SearchSuggestionsListener(SearchController searchController) {
        this.owner = searchController;
    }

    @Override
    public void onSuggestionClick(String text, boolean fromRecent) {
        SearchView searchView = this.owner.searchView;
        if (searchView != null) {
            searchView.setText(text);
        }
        SearchView searchView2 = this.owner.searchView;
        if (searchView2 != null) {
            searchView2.hideKeyboardIfFocused();
        }
        if (SearchController.getViewModel(this.owner).isBusy()) {
            SearchView searchView3 = this.owner.searchView;
            if (searchView3 != null) {
                // Posting puts submitQuery on the view's message queue, so it runs after this
                // handler, and after the text change above, has finished.
                searchView3.post(new Runnable() {
                    @Override
                    public final void run() {
                        SearchController.getViewModel(SearchSuggestionsListener.this.owner).submitQuery();
                    }
                });
            }
        }
        // Only picks from the recent list are reported to analytics.
        if (fromRecent) {
            AppComponent2 instance = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            instance.analyticsTracker.trackRecentSearch();
        }
    }

    @Override
    public void onClear() {
        SearchController.getViewModel(this.owner).refreshContent();
    }
}
