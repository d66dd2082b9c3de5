/*
 * Observes filter data and, on each change, asks the list fragment to refresh its data and
 * toolbar; the new filter value itself is not read.
 */
package app.publications;

import androidx.lifecycle.Observer;

import app.search.FilterContract;

public final class FilterObserver<T> implements Observer<FilterContract.FilterData> {
    public final PublicationsListFragment owner;

    public FilterObserver(PublicationsListFragment publicationsListFragment) {
        this.owner = publicationsListFragment;
    }

    @Override
    public void onChanged(FilterContract.FilterData data) {
        this.owner.updateDataAndToolbar(null, false);
    }
}
