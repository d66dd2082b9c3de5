/*
 * Lets a service event through when no service is set on the issue response yet, or when the
 * event's first service has the same name as the current one.
 */
package app.payment;

import app.events.ServicePair;
import io.reactivex.functions.Predicate;

public final class ServiceFilter<T> implements Predicate {
    final PaymentViewModel controller;

    public ServiceFilter(PaymentViewModel controller) {
        this.controller = controller;
    }

    @Override
    public boolean test(Object obj) {
        ServicePair it = (ServicePair) obj;
        return controller.getIssueResponse().service == null ||
                it.first.getName().equals(controller.getIssueResponse().service.getName());
    }
}
