package app.search;

import app.api.ImageUrlProvider;
import app.events.CatalogListing;
import functions.Consumer;
import store.LocalStoreMainRepository;

public final class CatalogRefreshObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public CatalogRefreshObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    /**
     * Sets all three store modes to -1, each under its own lock. Failures are ignored, so one
     * failing mode still lets the others and the reload run. Then it refreshes the query and
     * reloads categories like RefreshTask, without refreshing books.
     */
    @Override
    public void accept(Object it) {
        CatalogListing catalogListing = (CatalogListing) it;
        LocalStoreMainRepository localStoreMainRepository = LocalStoreMainRepository.getInstance();
        synchronized (localStoreMainRepository.firstMode) {
            try {
                localStoreMainRepository.firstMode.setMode(-1);
            } catch (Throwable e) {
            }
        }
        synchronized (localStoreMainRepository.secondMode) {
            try {
                localStoreMainRepository.secondMode.setMode(-1);
            } catch (Throwable e) {
            }
        }
        synchronized (localStoreMainRepository.thirdMode) {
            try {
                localStoreMainRepository.thirdMode.setMode(-1);
            } catch (Throwable e) {
            }
        }
        if (model.getCurrentService() != null) {
            PublicationsHubViewModel publicationsHubViewModel = model;
            publicationsHubViewModel.query = (String) ImageUrlProvider.forService(publicationsHubViewModel.getCurrentService()).getValue();
        }
        PublicationsHubViewModel.loadCategories(this.model);
    }
}
