/*
 * Reacts to the soft keyboard's editor action on the search field. For the search action it hides
 * the keyboard and calls the search listener's onBack; any other action is left to default
 * handling.
 */
package app.details;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; returning false for other actions lets the framework
        // handle them.
        if (actionId != 3) {
            return false;
        }
        this.searchView.hideKeyboard();
        SearchView.SearchListener listener = this.searchView.getListener();
        if (listener != null) {
            listener.onBack();
        }
        // Returning true marks the search action as consumed.
        return true;
    }
}
