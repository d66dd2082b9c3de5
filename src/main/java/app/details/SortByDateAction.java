/*
 * Menu action that sorts a publications list by date. It closes the sort popup, sets the sort on
 * the filter, applies the filter to the toolbar and tells the details listener.
 */
package app.details;

import android.view.View;

import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

public final class SortByDateAction implements MenuItem2.MenuItemClickListener {
    /**
     * Shared with the caller. setSort changes this instance in place, so every holder of it sees
     * the new sort.
     */
    public final NewspaperFilter filter;
    public final PublicationsListToolbar toolbar;

    public SortByDateAction(PublicationsListToolbar publicationsListToolbar, NewspaperFilter newspaperFilter) {
        this.toolbar = publicationsListToolbar;
        this.filter = newspaperFilter;
    }

    /**
     * The popup is dismissed first, and only if one exists. The toolbar applies the filter before
     * the listener is told, so the listener runs after the toolbar is already updated.
     */
    @Override
    public final void onItemClick(View view, MenuItem2 menuItem, int i11) {
        PublicationsListToolbar toolbar = this.toolbar;
        ThemedListPopupWindow themedListPopupWindow = toolbar.sortMenu;
        if (themedListPopupWindow != null) {
            themedListPopupWindow.dismiss();
        }
        this.filter.setSort(NewspaperFilter.SortType.Date);
        toolbar.applyFilter(this.filter);
        PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
        if (detailsListener != null) {
            detailsListener.onSortSelected(this.filter);
        }
    }
}
