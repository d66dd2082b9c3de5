/*
 * Span lookup for the publications grid that gives some item view types a full-width row and one
 * column to everything else.
 */
package app.details;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.publications.ui.PublicationsListAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

public final class PublicationsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Span count returned for full-width items.
     */
    public final int spanCount;
    public final SearchResultsPublicationsView view;

    public PublicationsSpanSizeLookup(SearchResultsPublicationsView searchResultsPublicationsView, int i11) {
        super();
        this.view = searchResultsPublicationsView;
        this.spanCount = i11;
    }

    /**
     * The recycler must be initialized, or the Kotlin check throws. With no adapter the view type
     * is null, and every position gets one span.
     */
    @Override
    public final int getSpanSize(int i11) {
        RecyclerView recyclerView = view.itemsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Integer viewType = adapter != null ? Integer.valueOf(adapter.getItemViewType(i11)) : null;
        // View types 25, and 16 in the publications adapter, take the full row.
        int matches1 = (viewType != null && viewType.intValue() == 25) ? 1 : 0;
        int matches2 = ((adapter instanceof PublicationsListAdapter) && viewType != null && viewType.intValue() == 16) ? 1 : 0;
        // Example with spanCount 3: type 25 returns 3 under any adapter. Type 16 returns 3 only in
        // a PublicationsListAdapter and 1 elsewhere, and any other type returns 1.
        if ((matches1 != 0) || (matches2 != 0)) {
            return this.spanCount;
        }
        return 1;
    }
}
