/*
 * Success callback of the catalog filter load. A non-empty list puts its first item on
 * catalogState as Success. A null or empty list puts a Failure with an empty message there
 * instead, so the Cached value is always replaced.
 */
package app.collection2;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class FirstCatalogItemConsumer<T> implements Consumer {
    public final CollectionViewModel viewModel;


    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object o) {
        List<CatalogItem> list = (List<CatalogItem>) o;
        if (list != null && list.size() > 0) {
            MutableLiveData<Resource<CatalogItem>> s = viewModel.catalogState;
            CatalogItem first = CollectionsKt.first(list);
            Intrinsics.checkNotNullExpressionValue(first, "it.first()");
            s.setValue(new Resource.Success<CatalogItem>(first, false));
        } else {
            // An empty result is reported as a failure, not as a success with no item.
            viewModel.catalogState.setValue(new Resource.Failure<CatalogItem>("", false, null, false));
        }
    }

    public FirstCatalogItemConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
