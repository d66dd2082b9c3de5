package collections2;

import android.app.Application;

import androidx.lifecycle.r_2;

import app.api.NullChecks;
import app.messages.ViewHelpers;

import rx.functions.RxConsumer;

/**
 * Turns a failed newspaper lookup into the error state ViewHelpers builds from the throwable and
 * the application, replacing the in-flight value.
 */
public final class NewspapersErrorObserver<T> implements RxConsumer {

    public final CollectionsViewModel viewModel;

    public NewspapersErrorObserver(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        r_2 liveData = viewModel.newspapersLiveData;
        NullChecks.checkNotNullExpressionValue(th, "it");
        Application application = viewModel.f;
        NullChecks.checkNotNullExpressionValue(application, "getApplication()");
        liveData.l(ViewHelpers.errorState(th, application));
    }
}
