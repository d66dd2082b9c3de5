/*
 * Refreshes the search screen's loading status and suggestion list from the view model's secondary
 * publications whenever the observed resource changes. The passed value is not used; the current
 * secondary publications value is read instead. Suggestions are handed to the suggestions view
 * through its laid-out callback.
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

public final class SuggestionsObserver<T> implements Observer<Resource> {
    public final SearchController fragment;

    public SuggestionsObserver(SearchController searchController) {
        this.fragment = searchController;
    }

    @Override
    public void onChanged(Resource value) {
        View view = this.fragment.getView();
        HomeScreenContract homeScreenContract = this.fragment.viewModel;
        // If the view model is not set yet, this throws an uninitialized-property error before any
        // view work.
        if (homeScreenContract == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Resource resource = (Resource) homeScreenContract.getSecondaryPublications().getValue();
        // With no view or no resource yet, nothing is bound.
        if (view != null && resource != null) {
            ViewHelpers.bindLoadingStatusWithDefaults$default(resource, (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null, 2);
            List<SearchItem> suggestions = (List) resource.getValue();
            // A resource with no value updates only the status view and leaves the suggestions as
            // they were.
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
