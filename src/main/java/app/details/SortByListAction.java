/*
 * Menu action that switches the publications list to list mode. It closes the sort popup, sets the
 * toolbar's view mode, reapplies the filter and tells the details listener of the new mode.
 */
package app.details;

import android.view.View;

import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.ViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

public final class SortByListAction implements MenuItem2.MenuItemClickListener {
    public final NewspaperFilter filter;
    public final PublicationsListToolbar toolbar;

    public SortByListAction(PublicationsListToolbar publicationsListToolbar, NewspaperFilter newspaperFilter) {
        this.toolbar = publicationsListToolbar;
        this.filter = newspaperFilter;
    }

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem, int i11) {
        PublicationsListToolbar toolbar = this.toolbar;
        ThemedListPopupWindow themedListPopupWindow = toolbar.sortMenu;
        if (themedListPopupWindow != null) {
            themedListPopupWindow.dismiss();
        }
        // The filter itself is not changed. It is reapplied only after the view mode is set, so
        // the toolbar applies it under list mode.
        ViewMode viewMode = toolbar.viewMode = ViewMode.List;
        toolbar.applyFilter(this.filter);
        PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
        // The listener receives the view mode rather than the filter, unlike the sort actions.
        if (detailsListener != null) {
            detailsListener.onViewModeSelected(viewMode);
        }
    }
}
