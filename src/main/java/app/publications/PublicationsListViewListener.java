/*
 * Paging hook: when the publications list view reports that the user is near its end, the list
 * fragment's view model is asked to load more items.
 */
package app.publications;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

public final class PublicationsListViewListener implements PublicationsListView.Listener {
    public final PublicationsListFragment owner;

    public PublicationsListViewListener(PublicationsListFragment publicationsListFragment) {
        this.owner = publicationsListFragment;
    }

    @Override
    public void onNearEnd(PublicationsListView listView) {
        PublicationsListFragment.viewModelOf(this.owner).loadMore();
    }
}
