/*
 * Reacts to a non-null search progress value by hiding the search keyboard and then resetting the
 * view model's loading flag to null. Null values are ignored entirely.
 */
package app.publications;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class ProgressClearObserver<T> implements Observer<Boolean> {
    public final SearchController fragment;

    public ProgressClearObserver(SearchController searchController) {
        this.fragment = searchController;
    }

    @Override
    public void onChanged(Boolean isSearchInProgress) {
        if (isSearchInProgress != null) {
            SearchView searchView = this.fragment.searchView;
            if (searchView != null) {
                searchView.hideKeyboardIfFocused();
            }
            SearchController.getViewModel(this.fragment).getLoadingFlag().setValue(null);
        }
    }
}
