/*
 * Scroll listener for the interests list. It clears the host's loading flag on vertical movement
 * and asks the host to reload when the list nears its end.
 */
package app.details;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DimensionUtils;
import app.search.HomeScreenContract;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

public final class InterestsScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultsInterestsView view;

    public InterestsScrollListener(SearchResultsInterestsView searchResultsInterestsView) {
        super();
        this.view = searchResultsInterestsView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i11, int i12) {
        // i12 is the vertical delta, so a purely horizontal scroll leaves the flag alone. The host
        // is fetched for each step, and the step does nothing if the host is gone or has no flag.
        if (i12 != 0) {
            HomeScreenContract presenter = view.getHostRef().get();
            if (presenter != null) {
                MutableLiveData<Boolean> loadingFlag = presenter.getLoadingFlag();
                if (loadingFlag != null) {
                    loadingFlag.setValue(Boolean.FALSE);
                }
            }
        }
        int remaining = DimensionUtils.remainingItemCount(recyclerView);
        // Load more once fewer than 20 items are left below the visible ones.
        if ((remaining >= 0) && remaining < 20) {
            HomeScreenContract presenter = view.getHostRef().get();
            if (presenter != null) {
                presenter.reloadData();
            }
        }
    }
}
