/*
 * Success callback for the newspaper lookup; it publishes only the first catalog item of the
 * result.
 */
package collections2;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Consumer;

public final class NewspapersSuccessObserver<T> implements Consumer {

    public final CollectionsViewModel viewModel;

    public NewspapersSuccessObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        // A null or empty list becomes a Failure, so the stream leaves Cached either way. Example:
        // a list of three items yields Success holding the item at index 0.
        boolean listHasValue = list != null && list.size() > 0;
        if (listHasValue) {
            viewModel.newspapersLiveData.setValue(new Resource.Success<>((CatalogItem) CollectionsKt.first(list), false));
        } else {
            viewModel.newspapersLiveData.setValue(new Resource.Failure<>("", false, null, false));
        }
    }
}
