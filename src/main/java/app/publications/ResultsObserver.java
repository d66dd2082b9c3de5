/*
 * Forwards each search-result change to the controller's updateResults, which reads the latest
 * value from the view model itself, so the delivered resource is not passed on.
 */
package app.publications;

import app.search.SearchResultVM;
import app.service.Resource;

public final class ResultsObserver<T> implements androidx.lifecycle.Observer<Resource<? extends SearchResultVM>> {

    public final PublicationsSearchController controller;

    public ResultsObserver(PublicationsSearchController publicationsSearchController) {
        this.controller = publicationsSearchController;
    }

    @Override
    public void onChanged(Resource<? extends SearchResultVM> resource) {
        this.controller.updateResults();
    }
}
