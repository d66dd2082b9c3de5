/*
 * Publishes a fetched SubscriptionState for one service as a Resource.Success with the flag false.
 * It then posts a TrialEligibilityHolder event carrying null on the shared EventBus.
 */
package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.bus.EventBus;

import app.events.TrialEligibilityHolder;

import app.service.Resource;
import app.service.SubscriptionState;

public final class ServiceResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final ServiceSubscriptionManager owner;
    public final Service service;
    public final io.reactivex.subjects.BehaviorSubject subject;

    @Override
    public void accept(Object o) {
        SubscriptionState state = (SubscriptionState) o;
        // Nothing is published or posted when the service was pruned from the owner's map during
        // the fetch.
        if (owner.subjects.containsKey(this.service)) {
            io.reactivex.subjects.BehaviorSubject subject = this.subject;
            subject.onNext(new Resource.Success<>(state, false));
            EventBus bus = EventBus.INSTANCE;
            // The event is posted only after the subject holds the new state.
            TrialEligibilityHolder event = new TrialEligibilityHolder(null);
            bus.post(event);
        }
    }

    public ServiceResultConsumer(ServiceSubscriptionManager owner, Service service, io.reactivex.subjects.BehaviorSubject subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }
}
