/*
 * On each resource change, refreshes the list fragment's data and toolbar, then reapplies the
 * fragment's current view mode to itself.
 */
package app.publications;

import androidx.lifecycle.Observer;

import app.service.Resource;

public final class ReloadObserver<T> implements Observer<Resource> {
    public final PublicationsListFragment owner;

    public ReloadObserver(PublicationsListFragment publicationsListFragment) {
        this.owner = publicationsListFragment;
    }

    @Override
    public void onChanged(Resource resource) {
        this.owner.updateDataAndToolbar(null, false);
        PublicationsListFragment publicationsListFragment = this.owner;
        publicationsListFragment.setViewMode(publicationsListFragment.viewMode);
    }
}
