package collections2;

import app.service.Resource;

import profiles.CollectionsProfile;

import io.reactivex.functions.Consumer;

/**
 * Runs on the main thread after fetchCollections and wraps the loaded profile in Resource.Success.
 */
public final class CollectionsSuccessObserver<T> implements Consumer {

    public final CollectionsViewModel viewModel;

    public CollectionsSuccessObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        CollectionsProfile collections = (CollectionsProfile) o;
        viewModel.collectionsLiveData.setValue(new Resource.Success<>(collections, false));
    }
}
