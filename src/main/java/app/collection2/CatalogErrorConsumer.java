/*
 * Error callback for the catalog filter load that CollectionViewModel starts in its constructor.
 * ViewHelpers.errorState turns the Throwable into an error Resource, using the Application as
 * context, and that value replaces the Cached value on catalogState.
 */
package app.collection2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import app.messages.ViewHelpers;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class CatalogErrorConsumer<T> implements Consumer {
    public final CollectionViewModel viewModel;


    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;
        MutableLiveData<Resource<CatalogItem>> liveData = viewModel.catalogState;
        Intrinsics.checkNotNullExpressionValue(t, "it");
        Application application = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        // This runs on the main thread because the Single is observed there, which setValue
        // requires.
        liveData.setValue(ViewHelpers.errorState(t, application));
    }

    public CatalogErrorConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
