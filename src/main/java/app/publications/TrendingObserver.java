/*
 * Updates the search screen from the view model's recent publications whenever the observed
 * resource changes. A successful but empty result shows a no-trending message in the loading
 * status view. Any other state is bound to that view in the usual way, and when it carries a list,
 * that list is handed to the suggestions view through its laid-out callback. The value passed to
 * onChanged is not used.
 */
package app.publications;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.SearchItem;
import app.details.PublishSuggestionsAction;
import app.messages.ViewHelpers;
import app.newspaper.CommonExtensionsKt;
import app.search.HomeScreenContract;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

public final class TrendingObserver<T> implements Observer<Resource> {
    public final SearchController fragment;

    public TrendingObserver(SearchController searchController) {
        this.fragment = searchController;
    }

    @Override
    public void onChanged(Resource value) {
        View view = this.fragment.getView();
        HomeScreenContract homeScreenContract = this.fragment.viewModel;
        // Each read of the view model throws an uninitialized-property error if it has not been
        // set yet.
        if (homeScreenContract == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Resource resource = (Resource) homeScreenContract.getRecentPublications().getValue();
        if (view != null && resource != null) {
            HomeScreenContract homeScreenContract2 = this.fragment.viewModel;
            if (homeScreenContract2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Resource resource2 = (Resource) homeScreenContract2.getRecentPublications().getValue();
            // Only a Resource.Success holding an empty list counts as empty; any other resource
            // falls through to the binding branch.
            boolean isEmpty = resource2 instanceof Resource.Success && ((List) ((Resource.Success) resource2).getValue()).isEmpty();
            if (isEmpty) {
                String message = this.fragment.getString(R.string.search_no_trending);
                LoadingStatusView loadingStatusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
                if (loadingStatusView != null) {
                    // The message replaces the normal resource binding, so the suggestions view is
                    // not updated in the empty case.
                    LoadingStatusView.showMessage$default(loadingStatusView, message, false, 2, null);
                }
            } else {
                ViewHelpers.bindLoadingStatusWithDefaults$default(resource, (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null, 2);
                // A resource without a value leaves the suggestions untouched after the status
                // view is bound.
                List<SearchItem> suggestions = (List) resource.getValue();
                if (suggestions != null) {
                    SearchSuggestionsView view2 = this.fragment.suggestionsView;
                    if (view2 != null) {
                        Intrinsics.checkNotNullParameter(suggestions, "suggestions");
                        CommonExtensionsKt.whenLaidOut(view2, new PublishSuggestionsAction(view2, suggestions));
                    }
                }
            }
        }
    }
}
