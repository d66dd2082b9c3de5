/*
 * Error callback for the newspaper lookup started in the CollectionsViewModel constructor. It maps
 * the Throwable through ViewHelpers.errorState with the application context and sets the result on
 * newspapersLiveData, replacing the Cached placeholder.
 */
package collections2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ViewHelpers;

import io.reactivex.functions.Consumer;

public final class NewspapersErrorObserver<T> implements Consumer {

    public final CollectionsViewModel viewModel;

    public NewspapersErrorObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        MutableLiveData liveData = viewModel.newspapersLiveData;
        Intrinsics.checkNotNullExpressionValue(th, "it");
        Application application = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        liveData.setValue(ViewHelpers.errorState(th, application));
    }
}
