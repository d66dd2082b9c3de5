package app.hub2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import models.CollectionList;

import app.newspaper.CommonExtensionsKt;

import app.service.Resource;

/**
 * Posts the list size to newspaperCount only when isError holds for the resource. A resource with
 * no list posts 0.
 */
public final class CountObserver<T> implements Observer {
    public final HubViewModel viewModel;

    @Override
    public void onChanged(Object value) {
        Resource resource = (Resource) value;
        if (CommonExtensionsKt.isError(resource)) {
            MutableLiveData<Integer> count = viewModel.newspaperCount;
            CollectionList list = (CollectionList) resource.getValue();
            count.postValue(list != null ? list.size() : 0);
        }

    }

    public CountObserver(HubViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
