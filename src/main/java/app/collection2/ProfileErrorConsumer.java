/*
 * Error callback of the profile fetch in loadCollection. ViewHelpers.errorState turns the
 * Throwable into an error Resource on profileState, replacing the Cached value.
 */
package app.collection2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import app.messages.ViewHelpers;

import app.service.Resource;

public final class ProfileErrorConsumer<T> implements Consumer {
    public final CollectionViewModel viewModel;


    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;
        MutableLiveData<Resource<String>> liveData = viewModel.profileState;
        Intrinsics.checkNotNullExpressionValue(t, "it");
        Application application = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        // Because the state is no longer Idle, loadCollection will not fetch again until retry
        // resets it.
        liveData.setValue(ViewHelpers.errorState(t, application));
    }

    public ProfileErrorConsumer(CollectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
