package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.messages.ViewHelpers;

public final class ServiceErrorConsumer<T> implements ol.e_2 {
    public final ServiceSubscriptionManager owner;
    public final Service service;
    public final im.a_2 subject;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        // Same membership check as ServiceResultConsumer: errors for a service pruned mid-request
        // are dropped. owner.context is needed to build the error state.
        if (owner.subjects.containsKey(this.service)) {
            im.a_2 subject = this.subject;
            subject.b(ViewHelpers.errorState(throwable, owner.context));
        }
    }

    public ServiceErrorConsumer(ServiceSubscriptionManager owner, Service service, im.a_2 subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }
}
