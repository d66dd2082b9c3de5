/*
 * Runs a hub refresh. It picks the selected id from the current service's ImageUrlProvider,
 * reloads the categories and, when books are enabled, also refreshes the books view model.
 */
package app.search;

import app.api.ImageUrlProvider;
import io.reactivex.functions.Action;

public final class RefreshTask implements Action {

    public final PublicationsHubViewModel viewModel;

    public RefreshTask(PublicationsHubViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // With no current service, selectedId keeps its previous value, and categories and books
        // still reload.
        if (this.viewModel.getCurrentService() != null) {
            PublicationsHubViewModel publicationsHubViewModel = this.viewModel;
            publicationsHubViewModel.selectedId = (String) ImageUrlProvider.forService(publicationsHubViewModel.getCurrentService()).getValue();
        }
        PublicationsHubViewModel.loadCategories(this.viewModel);
        if (this.viewModel.isBooksEnabled()) {
            this.viewModel.booksViewModel.refresh();
        }
    }
}
