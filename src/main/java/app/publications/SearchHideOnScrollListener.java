/*
 * Hides the search keyboard whenever the hub list scrolls vertically.
 */
package app.publications;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchHideOnScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsHubController owner;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Only vertical movement counts. A horizontal-only scroll or a zero-delta callback leaves
        // the keyboard alone.
        if (dy != 0) {
            LinearLayout searchContainer = this.owner.searchContainer;
            if (searchContainer != null) {
                // The search view is looked up inside the container on each scroll, so nothing
                // happens if either the container or the view is missing.
                SearchView searchView = (SearchView) searchContainer.findViewById(R.id.search);
                if (searchView != null) {
                    searchView.hideKeyboardIfFocused();
                }
            }
        }
    }

    public SearchHideOnScrollListener(PublicationsHubController publicationsHubController) {
        super();
        this.owner = publicationsHubController;
    }
}
