/*
 * On every focus change of the search field it refreshes the search view's state, and when focus
 * is lost it also calls the search listener's onClose.
 */
package app.details;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final SearchView searchView;

    public SearchFocusChangeListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchView.refreshState(this.searchView);
        // Gaining focus only refreshes the state; onClose is reported solely when focus is lost.
        if (!hasFocus) {
            SearchView.SearchListener listener = this.searchView.getListener();
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
