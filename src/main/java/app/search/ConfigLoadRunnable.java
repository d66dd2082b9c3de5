/*
 * Rx Action that, when run, looks up a Service and, if one is found, loads two strings through
 * ImageUrlProvider and stores them on the owning SearchViewModel as query and description. Both
 * loads block the running thread until they return.
 */
package app.search;

import app.api.ImageUrlProvider;
import kotlin.jvm.internal.Intrinsics;
import app.catalog5.ServiceProvider;
import io.reactivex.functions.Action;
import com.evsanor.pressreader.android.core.Service;

public final class ConfigLoadRunnable implements Action {
    public final SearchViewModel owner;

    public ConfigLoadRunnable(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override
    public final void run() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        // With no service found, the view model is left unchanged.
        if (service != null) {
            SearchViewModel searchViewModel = this.owner;
            Object blockingGet = ImageUrlProvider.fetchThumbnailUrls(service).blockingGet();
            // A null first result throws here, before either field is set.
            Intrinsics.checkNotNullExpressionValue(blockingGet, "ClientConfigService.getT\u2026rl(service).blockingGet()");
            String query = (String) blockingGet;
            Intrinsics.checkNotNullParameter(query, "<set-?>");
            searchViewModel.query = query;
            // Unlike query, description takes the second result with no null check.
            searchViewModel.description = (String) ImageUrlProvider.fetchImagesUrl(service).blockingGet();
        }
    }
}
