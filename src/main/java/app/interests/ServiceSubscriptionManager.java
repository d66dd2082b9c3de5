/*
 * Keeps one BehaviorSubject of subscription state per service and refreshes it from event bus
 * traffic. Each subject starts Idle. refreshService fetches bundles only while its subject is
 * idle, and marks it Cached during the fetch. ServiceResultConsumer or ServiceErrorConsumer then
 * publishes the outcome. Bus events and fetch results are observed on the main thread. Subjects of
 * services the repository no longer lists are pruned, and late results for them are dropped.
 */
package app.interests;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.api.SubscriptionRepository;

import app.bus.EventBus;

import app.events.ServicePair;
import app.events.ServiceState;
import app.events.ServiceUpdate;
import app.events.UserSubscriptionLoadedEvent;

import app.newspaper.CommonExtensionsKt;

import app.service.Resource;
import app.service.ServiceRepository;
import app.service.SubscriptionState;

public final class ServiceSubscriptionManager {
    public final Context context;
    public final ServiceRepository serviceManager;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Keyed by Service, so lookups rely on Service equality. subjectFor creates the entries and
     * pruneServices removes them.
     */
    public final Map<Service, io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>> subjects;

    public ServiceSubscriptionManager(Context context, ServiceRepository serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        subjects = new HashMap<>();
        disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServicePair event = (ServicePair) o;
                // Pruning first removes the subjects of dropped services before the pair's first
                // service is refreshed.
                ServiceSubscriptionManager.this.pruneServices();
                ServiceSubscriptionManager.this.refreshService(event.first);
            }
        }));
        disposables.add(EventBus.INSTANCE.listen(ServiceState.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServiceSubscriptionManager.this.pruneServices();
            }
        }));
        disposables.add(EventBus.INSTANCE.listen(UserSubscriptionLoadedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                UserSubscriptionLoadedEvent event = (UserSubscriptionLoadedEvent) o;
                // findSubject is used instead of subjectFor, so a loaded status for a service with
                // no subject yet is ignored rather than creating one.
                io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> subject = ServiceSubscriptionManager.this.findSubject(event.service);
                if (subject != null) {
                    subject.onNext(new Resource.Success<>(event.status, false));
                }
            }
        }));
        disposables.add(EventBus.INSTANCE.listen(ServiceUpdate.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServiceUpdate event = (ServiceUpdate) o;
                // Resetting to Idle first lets refreshService start a new fetch, since it skips
                // any subject that is not idle.
                ServiceSubscriptionManager.this.subjectFor(event.service).onNext(new Resource.Idle<>());
                ServiceSubscriptionManager.this.refreshService(event.service);
            }
        }));
    }

    // Drops subjects of services that are no longer registered
    public final void pruneServices() {
        List<Service> services = serviceManager.getAllServices();
        Iterator<Map.Entry<Service, io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>>> iterator = subjects.entrySet().iterator();
        while (iterator.hasNext()) {
            Service service = iterator.next().getKey();
            // Membership uses contains on the repository list, so Service equality decides.
            // Removing through the iterator avoids a ConcurrentModificationException while looping
            // over the map.
            if (!services.contains(service)) {
                iterator.remove();
            }
        }
    }

    public final io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> refreshService(Service service) {
        io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> subject = subjectFor(service);
        Object state = subject.getValue();
        // The value is present here because every subject is created with an Idle default.
        Objects.requireNonNull(state);
        if (CommonExtensionsKt.isIdle((Resource) state)) {
            // Cached with no data marks the fetch as running, so further calls before the result
            // arrives do not fetch again.
            subject.onNext(new Resource.Cached<>(null, false));
            // The consumers check again that the service is still in the map before publishing
            // anything.
            disposables.add(SubscriptionRepository.fetchBundles(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    new ServiceResultConsumer<>(this, service, subject),
                    new ServiceErrorConsumer<>(this, service, subject)));
        }
        return subject;
    }

    public final io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> subjectFor(Service service) {
        io.reactivex.subjects.BehaviorSubject subject = findSubject(service);
        if (subject == null) {
            // A new service starts Idle, so the next refreshService call fetches for it.
            subject = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Idle<>());
            subjects.put(service, subject);
        }
        return subject;
    }

    public final io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> findSubject(Service service) {
        return subjects.get(service);
    }
}
