/*
 * Shows a list of search suggestions in the suggestions view, reusing the recycler's existing
 * suggestions adapter or installing a new one.
 */
package app.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.list.NullSafeListAdapter;
import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import java.util.List;

public final class PublishSuggestionsAction extends Lambda implements Function1 {
    /**
     * Suggestions to show; the list is handed to the adapter as it is.
     */
    public final List suggestions;
    public final SearchSuggestionsView view;

    public PublishSuggestionsAction(SearchSuggestionsView searchSuggestionsView, List list) {
        super(1);
        this.view = searchSuggestionsView;
        this.suggestions = list;
    }

    /**
     * The argument must be a non-null View but is not otherwise used. Reading the recycler before
     * it is initialized throws.
     */
    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");
        SearchSuggestionsView view = this.view;
        RecyclerView itemsRecycler = view.itemsRecycler;
        if (itemsRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
        // An adapter of any other type, or no adapter at all, counts as absent and is replaced
        // rather than updated.
        NullSafeListAdapter current = (SearchSuggestionsAdapter) (!(adapter instanceof SearchSuggestionsAdapter) ? null : adapter);
        if (current == null) {
            RecyclerView itemsRecycler2 = view.itemsRecycler;
            if (itemsRecycler2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            }
            // A new adapter gets the click forwarder, so that taps and history clearing reach the
            // view's listener.
            SearchSuggestionsAdapter adapter2 = new SearchSuggestionsAdapter(this.suggestions);
            adapter2.clickListener = new SuggestionClickForwarder(view);
            itemsRecycler2.setAdapter(adapter2);
        } else {
            // Reusing the adapter keeps its existing click listener and only swaps the items.
            current.setItems(this.suggestions);
        }
        return Unit.INSTANCE;
    }
}
