/*
 * Forwards each Boolean it receives to the hub's showProgress LiveData through postValue, so it
 * may be called from any thread.
 */
package app.search;

import io.reactivex.functions.Consumer;

public final class LoadingStateObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public LoadingStateObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    @Override
    public void accept(Object it) {
        Boolean b = (Boolean) it;
        this.model.showProgress.postValue(b);
    }
}
