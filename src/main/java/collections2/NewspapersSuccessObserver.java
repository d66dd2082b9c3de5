package collections2;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import lists.ListUtils;

import rx.functions.RxConsumer;

public final class NewspapersSuccessObserver<T> implements RxConsumer {

    public final CollectionsViewModel viewModel;

    public NewspapersSuccessObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        // A null or empty result becomes a Failure with an empty message; otherwise only the first
        // item is kept, since the filter targets one cid.
        boolean listHasValue = list != null && list.size() > 0;
        if (listHasValue) {
            viewModel.newspapersLiveData.l(new Resource.Success<>((CatalogItem) ListUtils.first(list), false, 2));
        } else {
            viewModel.newspapersLiveData.l(new Resource.Failure<>("", false, null, false, 12));
        }
    }
}
