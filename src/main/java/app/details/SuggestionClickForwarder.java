/*
 * Passes the suggestions adapter's two events, a cleared history or a tapped suggestion, to the
 * click listener set on the suggestions view.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

public final class SuggestionClickForwarder implements SearchSuggestionsAdapter.SuggestionListener {
    public final SearchSuggestionsView view;

    public SuggestionClickForwarder(SearchSuggestionsView searchSuggestionsView) {
        this.view = searchSuggestionsView;
    }

    /**
     * The listener is looked up on each event, so a listener set or replaced later still receives
     * it. With none set, the event is dropped.
     */
    @Override
    public final void onHistoryCleared() {
        SearchSuggestionsView.SuggestionClickListener listener = this.view.getClickedListener();
        if (listener != null) {
            listener.onClear();
        }
    }

    /**
     * The name must be non-null, and the flag z is passed through unchanged.
     */
    @Override
    public final void onSuggestionClicked(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "name");
        SearchSuggestionsView.SuggestionClickListener listener = this.view.getClickedListener();
        if (listener != null) {
            listener.onSuggestionClick(str, z);
        }
    }
}
