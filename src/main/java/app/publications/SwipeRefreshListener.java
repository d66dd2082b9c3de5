/*
 * Pull-to-refresh handler that asks the hub controller's view model to refresh the catalog each
 * time the swipe gesture fires.
 */
package app.publications;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PublicationsHubController owner;

    public SwipeRefreshListener(PublicationsHubController publicationsHubController) {
        this.owner = publicationsHubController;
    }

    @Override
    public final void onRefresh() {
        this.owner.viewModel.refreshCatalog();
    }
}
