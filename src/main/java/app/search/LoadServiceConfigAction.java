/*
 * Runs on a computation thread for SearchPresenterViewModel. When a service exists, it blocks on
 * fetching the thumbnail URL and writes it to serviceUrl. With no service, serviceUrl keeps its
 * empty starting value.
 */
package app.search;

import app.api.ImageUrlProvider;
import app.catalog5.ServiceProvider;

import com.evsanor.pressreader.android.core.Service;

public final class LoadServiceConfigAction implements io.reactivex.functions.Action {
    public final SearchPresenterViewModel viewModel;

    public LoadServiceConfigAction(SearchPresenterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null) {
            // blockingGet waits on this thread, which is why the caller subscribes on a
            // computation scheduler.
            viewModel.serviceUrl = (String) ImageUrlProvider.fetchThumbnailUrls(service).blockingGet();
            String imagesUrl = (String) ImageUrlProvider.fetchImagesUrl(service).blockingGet();
        }
    }
}
