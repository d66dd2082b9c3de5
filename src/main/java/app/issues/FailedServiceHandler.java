/*
 * Watches whether the current service has failed and, when it has, emits that service on the view
 * model's serviceFailures.
 */
package app.issues;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class FailedServiceHandler<T> implements io.reactivex.functions.Consumer {

    public final OrderViewModel viewModel;
    public final Service service;

    public FailedServiceHandler(OrderViewModel issuesViewModel, Service service) {
        this.viewModel = issuesViewModel;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        Boolean isFailed = (Boolean) o;
        // A null flag throws NullPointerException here.
        Intrinsics.checkNotNullExpressionValue(isFailed, "isFailed");
        // the set only accepts a service name once, so each service is switched away from a single time
        boolean shouldTryAlternativeService = service != null && isFailed && AppComponent2.getInstance().getUserSettings().pendingKeys.add(service.getName());
        if (shouldTryAlternativeService) {
            Service service = this.service;
            if (service != null) {
                viewModel.serviceFailures.onNext(service);
            }
        }
    }
}
