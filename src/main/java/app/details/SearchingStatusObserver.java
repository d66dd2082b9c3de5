/*
 * Reflects each loading Resource in the interests view's status widget, with the searching text
 * from resources as its message.
 */
package app.details;

import android.content.Context;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ViewHelpers;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class SearchingStatusObserver implements Observer {
    public final SearchResultsInterestsView view;

    public SearchingStatusObserver(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    @Override
    public final void onChanged(Object t) {
        Resource resource = (Resource) t;
        // A null update is ignored, leaving the status widget as it was.
        if (resource != null) {
            LoadingStatusView loadingStatusView = view.loadingStatusView;
            // The status view must be initialized before the first non-null update, or the Kotlin
            // check throws.
            if (loadingStatusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                throw null;
            }
            Context context = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // How the resource's state maps onto the widget is decided entirely by
            // bindLoadingStatus.
            ViewHelpers.bindLoadingStatus(resource, loadingStatusView, context.getResources().getString(R.string.searching));
        }
    }
}
