/*
 * On a service-added event, sets the banner state to the opposite of canSelectService and stores
 * the event's first service on the issue response.
 */
package app.payment;

import com.evsanor.pressreader.android.core.Service;

import app.events.ServicePair;
import io.reactivex.functions.Consumer;

public final class ServiceAddedConsumer<T> implements Consumer {
    final PaymentViewModel controller;

    public ServiceAddedConsumer(PaymentViewModel controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object obj) {
        ServicePair serviceAdded = (ServicePair) obj;
        // The banner state is set before the service below is replaced.
        controller.showBannerState.setValue(!controller.canSelectService());
        PaymentViewModel paymentViewModel = controller;
        Service service = serviceAdded.first;
        paymentViewModel.getIssueResponse().service = service;
    }
}
