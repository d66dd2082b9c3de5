/*
 * A LiveData observer that copies the hub's refreshing flag onto its swipe-refresh spinner and
 * re-applies the current filter when refreshing ends.
 */
package app.publications;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshingObserver implements Observer<Boolean> {
    public final PublicationsHubController controller;

    public RefreshingObserver(PublicationsHubController publicationsHubController) {
        this.controller = publicationsHubController;
    }

    @Override
    public final void onChanged(Boolean bool) {
        SwipeRefreshLayout swipeRefreshLayout = this.controller.swipeRefreshLayout;
        // The layout is null when the hub has no view, but the filter step below still runs.
        if (swipeRefreshLayout != null) {
            Intrinsics.checkNotNullExpressionValue(bool, "isRefreshing");
            swipeRefreshLayout.setRefreshing(bool.booleanValue());
        }
        // Only a false value re-filters; a true value just shows the spinner.
        if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
            this.controller.applyFilter();
        }
    }
}
