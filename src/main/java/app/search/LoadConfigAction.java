/*
 * Runs on a computation thread for FilteredPublicationsViewModel. When a service exists, it
 * fetches the thumbnail and images URLs by blocking and stores them in serviceUrl and configUrl.
 */
package app.search;

import app.api.ImageUrlProvider;
import app.catalog5.ServiceProvider;

import com.evsanor.pressreader.android.core.Service;

public final class LoadConfigAction implements io.reactivex.functions.Action {
    public final FilteredPublicationsViewModel viewModel;

    public LoadConfigAction(FilteredPublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null) {
            // blockingGet holds this thread until the fetch completes, which is why the caller
            // subscribes on a computation scheduler.
            String url = (String) ImageUrlProvider.fetchThumbnailUrls(service).blockingGet();
            this.viewModel.serviceUrl = url;
            this.viewModel.configUrl = (String) ImageUrlProvider.fetchImagesUrl(service).blockingGet();
        }
    }
}
