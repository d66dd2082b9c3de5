/*
 * On a click, hides the search view through its static hideSearch helper and then empties the
 * search text field.
 */
package app.details;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchClearClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchClearClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        SearchView.hideSearch(this.searchView, false, 1);
        // Setting the text fires any TextWatcher attached to the field, so those watchers receive
        // the empty string.
        this.searchView.getSearchEditText().setText("");
    }
}
