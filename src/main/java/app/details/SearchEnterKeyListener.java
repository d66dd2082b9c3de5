/*
 * Lets a hardware Enter key finish the search. When the key is released, it hides the keyboard and
 * calls the search listener's onBack, matching what the editor action listener does for the search
 * action.
 */
package app.details;

import android.view.KeyEvent;
import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEnterKeyListener implements View.OnKeyListener {
    public final SearchView searchView;

    public SearchEnterKeyListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP handles each press
        // once rather than on both key down and key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The event is required to be non-null only once the key is known to be Enter.
            Intrinsics.checkNotNullExpressionValue(event, "event");
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.searchView.hideKeyboard();
                SearchView.SearchListener listener = this.searchView.getListener();
                if (listener != null) {
                    listener.onBack();
                }
            }
        }
        // Always returns false, so no key event is consumed and Enter still reaches the view's own
        // key handling.
        return false;
    }
}
