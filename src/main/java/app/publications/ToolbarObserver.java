/*
 * A LiveData observer that logs a debug line on each filter data change. It then passes the
 * top-level filters to the hub's updateDataAndToolbar with false as the second argument.
 */
package app.publications;

import androidx.lifecycle.Observer;

import logging.Logger;
import app.search.FilterContract;

public final class ToolbarObserver implements Observer<FilterContract.FilterData> {
    public final PublicationsHubController controller;

    public ToolbarObserver(PublicationsHubController publicationsHubController) {
        this.controller = publicationsHubController;
    }

    @Override
    public final void onChanged(final FilterContract.FilterData filterData) {
        Logger.d("PublicationsHub", "bindToolbar 2");

        this.controller.updateDataAndToolbar(filterData.topLevelFilters, false);
    }
}
