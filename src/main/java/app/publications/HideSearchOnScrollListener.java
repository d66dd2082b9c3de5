/*
 * A RecyclerView scroll listener that hides the search controller's soft keyboard once the list
 * moves vertically.
 */
package app.publications;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class HideSearchOnScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSearchController controller;

    public HideSearchOnScrollListener(PublicationsSearchController publicationsSearchController) {
        this.controller = publicationsSearchController;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // onScrolled also fires with dy of zero, for example after a layout pass, and that must
        // not dismiss the keyboard.
        if (dy != 0) {
            SearchView searchView = this.controller.searchView;
            if (searchView != null) {
                searchView.hideKeyboardIfFocused();
            }
        }
    }
}
