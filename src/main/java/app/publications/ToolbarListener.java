/*
 * Connects the list toolbar's events to the publications list fragment. When the fragment is
 * nested in a parent controller, filter clicks go to the supplied filter listener; otherwise they
 * open a catalog screen. Filter and mode changes update the view model and the list, except when
 * the fragment shows books.
 */
package app.publications;

import kotlin.jvm.internal.Intrinsics;
import app.search.SearchView2;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.ViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

public final class ToolbarListener implements PublicationsListToolbar.ListScreenListener {
    public final PublicationsListFragment owner;
    public final PublicationsToolbar.FilterListener toolbarListener;

    public ToolbarListener(PublicationsListFragment publicationsListFragment, PublicationsToolbar.FilterListener it) {
        this.owner = publicationsListFragment;
        this.toolbarListener = it;
    }

    @Override
    public void onFilterClick(NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // Nested fragments delegate to the supplied listener, and if none was supplied the click
        // is dropped.
        if (this.owner.getParentController() != null) {
            PublicationsToolbar.FilterListener filterListener = this.toolbarListener;
            if (filterListener != null) {
                filterListener.onFilterSelected(filter);
                return;
            }
            return;
        }
        // A filter that names a cid or a non-empty cid list counts as specific. The last argument
        // is true only when the filter names neither.
        boolean hasCid = filter.getCid() != null || !filter.getCidList().isEmpty();
        this.owner.getPageController().openCatalogOrLegacy(this.owner.getRouter(), false, filter, !hasCid);
    }

    @Override
    public void onFilterChanged(NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // Book lists ignore filter changes entirely.
        if (!this.owner.isBooks) {
            SearchView2 viewModel = this.owner.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            viewModel.setFilter(filter);
        }
    }

    @Override
    public void onModeChanged(ViewMode viewMode) {
        Intrinsics.checkNotNullParameter(viewMode, "mode");
        if (!this.owner.isBooks) {
            // The fragment's mode is set before the list view is told, and the list view is
            // updated only if it exists.
            this.owner.setViewMode(viewMode);
            PublicationsListView publicationsListView = this.owner.listView;
            if (publicationsListView != null) {
                publicationsListView.setMode(viewMode);
            }
        }
    }
}
