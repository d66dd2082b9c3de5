/*
 * As an Rx Action, looks up the active service and, when one exists, posts the string from
 * ImageUrlProvider.fetchThumbnailUrls as the view model's title. With no active service, nothing
 * is posted.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrlProvider;

import app.di.AppComponent2;

public final class ServiceNameUpdater implements io.reactivex.functions.Action {

    public final IssuesViewModel viewModel;

    public ServiceNameUpdater(IssuesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        Service activeService = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        if (activeService != null) {
            // blockingGet waits on the calling thread and rethrows the Single's error out of run.
            // The next line assumes getTitleLive returns a MutableLiveData.
            String title = (String) ImageUrlProvider.fetchThumbnailUrls(activeService).blockingGet();
            ((androidx.lifecycle.MutableLiveData<String>) viewModel.getTitleLive()).postValue(title);
        }
    }
}
