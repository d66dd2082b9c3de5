package app.search;

import app.api.ImageUrlProvider;
import app.catalog5.ServiceProvider;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;

public final class ClientConfigLoader implements io.reactivex.functions.Action {
    public final SearchViewModel3 viewModel;

    public ClientConfigLoader(SearchViewModel3 searchViewModel) {
        this.viewModel = searchViewModel;
    }

    /**
     * Does nothing when no service is found. Otherwise the value from fetchThumbnailUrls becomes
     * the view model's current query; it must be a String or the cast throws.
     */
    @Override
    public final void run() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null) {
            SearchViewModel3 viewModel = this.viewModel;
            Object blockingGet = ImageUrlProvider.fetchThumbnailUrls(service).blockingGet();
            Intrinsics.checkNotNullExpressionValue(blockingGet, "ClientConfigService.getT\u2026rl(service).blockingGet()");
            viewModel.setCurrentQuery((String) blockingGet);
        }
    }
}
