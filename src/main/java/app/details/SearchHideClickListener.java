/*
 * On a click, hides the search view with the same hideSearch arguments as the clear listener, but
 * leaves the typed text in place.
 */
package app.details;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchHideClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchHideClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        SearchView.hideSearch(searchView, false, 1);
    }
}
