/*
 * Handles a menu item pick that switches the publications toolbar to grid view. It closes the sort
 * popup, stores the new view mode on the toolbar, reapplies the stored filter, and tells the
 * details listener which mode was chosen.
 */
package app.details;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.ViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;

public final class LayoutModeSelectListener implements MenuItem2.MenuItemClickListener {
    public final PublicationsListToolbar toolbar;
    public final NewspaperFilter filter;

    public LayoutModeSelectListener(PublicationsListToolbar toolbar, NewspaperFilter filter) {
        this.toolbar = toolbar;
        this.filter = filter;
    }

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem, int menuItemPos) {
        // The popup may not have been created yet, so dismissal is skipped when it is null.
        ThemedListPopupWindow popupMenu = this.toolbar.sortMenu;
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // The clicked view, item and position are ignored, so every pick sets Grid.
        ViewMode mode = this.toolbar.viewMode = ViewMode.Grid;
        this.toolbar.applyFilter(this.filter);
        // The details listener is optional; with none set, the mode change is applied without
        // notification.
        PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
        if (detailsListener != null) {
            detailsListener.onViewModeSelected(mode);
        }
    }
}
