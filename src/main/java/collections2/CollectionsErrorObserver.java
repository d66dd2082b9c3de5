/*
 * Error callback for the collections request. It turns the Throwable into an error Resource
 * through ViewHelpers.errorState with the application context and sets it on collectionsLiveData.
 */
package collections2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ViewHelpers;

import io.reactivex.functions.Consumer;

public final class CollectionsErrorObserver<T> implements Consumer {

    public final CollectionsViewModel viewModel;

    public CollectionsErrorObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        MutableLiveData liveData = viewModel.collectionsLiveData;
        Intrinsics.checkNotNullExpressionValue(th, "it");
        Application application = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        // setValue must run on the main thread; fetchCollections observes on the main thread, so
        // this callback runs there.
        liveData.setValue(ViewHelpers.errorState(th, application));
    }
}
