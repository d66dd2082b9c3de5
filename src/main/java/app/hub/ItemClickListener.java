/*
 * Forwards an item click from BookmarksHubAdapter to HomeController.showNewspaperMenu and hands
 * over the clicked view unchanged.
 */
package app.hub;

import android.view.View;

import app.bookmarks.BookmarksHubAdapter;

public final class ItemClickListener implements BookmarksHubAdapter.ItemClickListener {
    public final HomeController fragment;

    @Override // app.bookmarks.BookmarksHubAdapter.ItemClickListener
    public void onItemClick(View view) {
        this.fragment.showNewspaperMenu(view);
    }

    public ItemClickListener(HomeController homeController) {
        this.fragment = homeController;
    }
}
