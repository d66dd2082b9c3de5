/*
 * Sizes grid cells in the search suggestions list so that title rows span two columns and every
 * other row takes one.
 */
package app.details;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

public final class TitleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSuggestionsView view;

    public TitleSpanLookup(SearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter adapter = this.view.getItemsRecycler().getAdapter();
        // With no adapter attached, every position gets 1. Example: view types [Title, item, item]
        // give spans 2, 1, 1.
        return adapter != null && adapter.getItemViewType(position) == SearchSuggestionsAdapter.ViewType.Title.ordinal() ? 2 : 1;
    }
}
