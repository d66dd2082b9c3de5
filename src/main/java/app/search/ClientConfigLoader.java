/*
 * An RxJava action that looks up a Service. When one is found, it fetches a string for that
 * service through ImageUrlProvider.fetchThumbnailUrls and stores it as the search view model's
 * current query.
 */
package app.search;

import app.api.ImageUrlProvider;
import app.catalog5.ServiceProvider;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;
import app.search2.SearchViewModel;

public final class ClientConfigLoader implements io.reactivex.functions.Action {
    public final SearchViewModel viewModel;

    public ClientConfigLoader(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public final void run() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        // With no Service, run does nothing, and the current query keeps its previous value.
        if (service != null) {
            SearchViewModel viewModel = this.viewModel;
            // blockingGet holds the calling thread until the result arrives, and rethrows any
            // error from run, in which case setCurrentQuery is never reached.
            Object blockingGet = ImageUrlProvider.fetchThumbnailUrls(service).blockingGet();
            Intrinsics.checkNotNullExpressionValue(blockingGet, "ClientConfigService.getT\u2026rl(service).blockingGet()");
            viewModel.setCurrentQuery((String) blockingGet);
        }
    }
}
