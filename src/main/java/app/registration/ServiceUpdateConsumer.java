/*
 * Delivers each combined Resource from attachService's stream to compositeState, but only while
 * the service it was created for is still the view model's current service.
 */
package app.registration;

import com.evsanor.pressreader.android.core.Service;

import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUpdateConsumer<T> implements io.reactivex.functions.Consumer {
    public final ServiceViewModel viewModel;
    public final Service service;

    @Override
    public void accept(Object o) {
        Resource result = (Resource)o;
        if (Intrinsics.areEqual(this.viewModel.currentService, this.service)) {
            this.viewModel.compositeState.postValue(result);
        }

    }

    public ServiceUpdateConsumer(ServiceViewModel viewmodel, Service service1) {
        this.viewModel = viewmodel;
        this.service = service1;
    }
}
