/*
 * Success callback for the collections request. It wraps the emitted CollectionList in
 * Resource.Success and sets it on collectionsLiveData, replacing the Cached placeholder that
 * loadCollections set.
 */
package collections2;

import app.service.Resource;

import models.CollectionList;

import io.reactivex.functions.Consumer;

public final class CollectionsSuccessObserver<T> implements Consumer {

    public final CollectionsViewModel viewModel;

    public CollectionsSuccessObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        CollectionList collections = (CollectionList) o;
        viewModel.collectionsLiveData.setValue(new Resource.Success<>(collections, false));
    }
}
