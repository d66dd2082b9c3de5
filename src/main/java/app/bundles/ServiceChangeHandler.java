/*
 * Resets BundleManager when a ServiceState event concerns its current service; events for other
 * services are ignored.
 */
package app.bundles;

import app.service.Resource;
import app.events.ServiceState;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ServiceChangeHandler<T> implements Consumer {
    public final BundleManager owner;

    @Override
    public void accept(Object p1) {
        final ServiceState it = (ServiceState) p1;
        if (Objects.equals(owner.currentService, it.service)) {
            // Clearing currentService makes the next refresh see a change and rebuild every load
            // and pipeline.
            owner.currentService = null;
            // Pipelines are disposed and loads cancelled before the Idle states are pushed, so
            // none of them can overwrite those states afterwards.
            if (owner.serviceDisposable != null) owner.serviceDisposable.dispose();
            owner.serviceDisposable = null;
            if (owner.stateDisposable != null) owner.stateDisposable.dispose();
            owner.stateDisposable = null;
            owner.loadDisposables.clear();
            
            owner.bundlesSubject.onNext(new Resource.Idle<>());
            owner.sectionsSubject.onNext(new Resource.Idle<>());
            owner.cacheSubject.onNext(new Resource.Idle<>());
            owner.pairsSubject.onNext(new Resource.Idle<>());
        }
    }

    public ServiceChangeHandler(BundleManager owner) {
        this.owner = owner;
    }
}
