/*
 * After each text change in the search field, it sets the close button's visibility, passes the
 * whole text to the search listener's onSearch, and refreshes the search view state. The close
 * button and progress indicator are late-initialized fields on the search view. The close button
 * must be set before any text change, and the indicator before any non-empty text, or the watcher
 * throws.
 */
package app.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void afterTextChanged(Editable search) {
        // String.valueOf turns a null Editable into the text "null" rather than failing.
        String str = String.valueOf(search);
        ImageView constructor = this.searchView.searchClose;
        if (constructor == null) {
            // Reading the uninitialized close button throws UninitializedPropertyAccessException,
            // so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("searchClose");
            throw null;
        }
        // The close button is hidden while the text is empty or a search is in progress
        int visibility = View.VISIBLE;
        boolean progressVisible = false;
        boolean isEmpty = str.length() == 0;
        if (!isEmpty) {
            View view = this.searchView.progressIndicator;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressIndicator");
                throw null;
            }
            // Example: text "abc" with the indicator VISIBLE gives GONE, and "abc" with the
            // indicator hidden gives VISIBLE. Empty text gives GONE without reading the indicator
            // at all.
            if (view.getVisibility() == View.VISIBLE) {
                progressVisible = true;
            }
            if (progressVisible) {
                visibility = View.GONE;
            }
        } else {
            visibility = View.GONE;
        }
        constructor.setVisibility(visibility);
        SearchView.SearchListener listener = this.searchView.getListener();
        if (listener != null) {
            // onSearch receives every change, including the empty string after the field is
            // cleared.
            listener.onSearch(str);
        }
        // The state refresh runs last, after the button and the listener have been updated.
        SearchView.refreshState(this.searchView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
