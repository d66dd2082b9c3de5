/*
 * Tracks one current service and exposes three event-bus streams about it. serviceChanges passes
 * only ServicePair events whose first service is active and stores that service as current.
 * serviceRemovals passes only ServiceState events for the current service and clears it.
 * userInfoChanges maps every ServiceUserInfoChangedEvent to its service's user info. The field
 * writes happen inside map, so they take effect only while a stream is subscribed. The removal
 * filter compares against whatever the change stream last stored.
 */
package app.state;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.bus.EventBus;

import app.events.ServicePair;
import app.events.ServiceState;
import app.events.ServiceUserInfoChangedEvent;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import app.catalog5.ServiceProvider;

public final class ServiceTracker {
    public Service service;
    public io.reactivex.Observable<Service> serviceChanges;
    public io.reactivex.Observable<Service> serviceRemovals;
    public io.reactivex.Observable<UserInfo> userInfoChanges;

    public ServiceTracker() {
        // Starts from the service that ServiceProvider returns for this key; the streams below may
        // later replace or clear it.
        this.service = ServiceProvider.getService("ServiceLocator.getInstance()");
        this.serviceChanges = EventBus.INSTANCE.listen(ServicePair.class).filter(new Predicate() {
            @Override
            public boolean test(Object obj) {
                ServicePair it = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.first.active;
            }
        }).map(new Function() {
            @Override
            public Object apply(Object obj) {
                ServicePair it = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return ServiceTracker.this.service = it.first;
            }
        });
        this.serviceRemovals = EventBus.INSTANCE.listen(ServiceState.class).filter(new Predicate() {
            @Override
            public boolean test(Object obj) {
                ServiceState it = (ServiceState) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // areEqual treats two nulls as equal, so once the current service is null only an
                // event whose service is also null gets through.
                return Intrinsics.areEqual(it.service, ServiceTracker.this.service);
            }
        }).map(new Function() {
            @Override
            public Object apply(Object obj) {
                ServiceState it = (ServiceState) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // The field is cleared before the removed service is emitted, so subscribers
                // already see null in service.
                ServiceTracker.this.service = null;
                return it.service;
            }
        });
        this.userInfoChanges = EventBus.INSTANCE.listen(ServiceUserInfoChangedEvent.class).map(new Function() {
            @Override
            public Object apply(Object obj) {
                ServiceUserInfoChangedEvent it = (ServiceUserInfoChangedEvent) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.service.userInfo;
            }
        });
    }
}
