/*
 * Mirrors the search-in-progress flag onto the search view's progress state whenever the flag
 * changes.
 */
package app.publications;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchProgressObserver<T> implements Observer<Boolean> {
    public final SearchController fragment;

    public SearchProgressObserver(SearchController searchController) {
        this.fragment = searchController;
    }

    @Override
    public void onChanged(Boolean isSearchInProgress) {
        SearchView searchView = this.fragment.searchView;
        if (searchView != null) {
            // A null flag fails this check and throws, so while a search view exists the flag must
            // only ever be set to true or false.
            Intrinsics.checkNotNullExpressionValue(isSearchInProgress, "isSearchInProgress");
            searchView.setInProgress(isSearchInProgress);
        }
    }
}
