/*
 * Publishes a fetch failure for one service as the error state that ViewHelpers builds with the
 * owner's Context.
 */
package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.messages.ViewHelpers;

public final class ServiceErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final ServiceSubscriptionManager owner;
    public final Service service;
    public final io.reactivex.subjects.BehaviorSubject subject;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        // Skipped when the service was pruned from the owner's map during the fetch, so a removed
        // service's subject gets no late update.
        if (owner.subjects.containsKey(this.service)) {
            this.subject.onNext(ViewHelpers.errorState(throwable, owner.context));
        }
    }

    public ServiceErrorConsumer(ServiceSubscriptionManager owner, Service service, io.reactivex.subjects.BehaviorSubject subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }
}
