package app.catalog3;

import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrlProvider;

import app.authorization.ServiceLocator;

/**
 * Publishes a title for the active service to the issues view model.
 */
public final class ServiceNameUpdater implements ol.a_2 {

    public final IssuesViewModel viewModel;

    public ServiceNameUpdater(IssuesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // Nothing is posted when no service is active. The value from e() is cast to String.
        Service activeService = ServiceLocator.getActiveService("ServiceLocator.getInstance()");
        if (activeService != null) {
            String title = (String) ImageUrlProvider.fetchThumbnailUrls(activeService).e();
            viewModel.titleLive.i(title);
        }
    }
}
