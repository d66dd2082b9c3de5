package app.state;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import bus.EventBus;

import app.events.ServicePair;
import app.events.ServiceState;
import app.events.ServiceUserInfoChangedEvent;

import app.api.o1_2;

import ol.h_2;
import ol.i_2;

import services.CurrentService;

public final class ServiceTracker {
    public Service service;
    public ll.i_2<Service> serviceChanges;
    public ll.i_2<Service> serviceRemovals;
    public ll.i_2<UserInfo> userInfoChanges;

    /**
     * The tracker starts from the current service and then follows bus events. The three streams
     * are exposed for subscribers.
     */
    public ServiceTracker() {
        this.service = CurrentService.get("ServiceLocator.getInstance()");
        // Only active services replace the tracked one. The field is assigned while each pair is
        // mapped.
        this.serviceChanges = EventBus.instance.observe(ServicePair.class).f(new i_2() {
            @Override
            public boolean a(Object obj) {
                ServicePair it = (ServicePair) obj;
                o1_2.e(it, "it");
                return it.service.active;
            }
        }).i(new h_2() {
            @Override
            public Object apply(Object obj) {
                ServicePair it = (ServicePair) obj;
                o1_2.e(it, "it");
                return ServiceTracker.this.service = it.service;
            }
        });
        // Only events for the tracked service pass. Such an event clears the field and emits that
        // service.
        this.serviceRemovals = EventBus.instance.observe(ServiceState.class).f(new i_2() {
            @Override
            public boolean a(Object obj) {
                ServiceState it = (ServiceState) obj;
                o1_2.e(it, "it");
                return o1_2.a(it.service, ServiceTracker.this.service);
            }
        }).i(new h_2() {
            @Override
            public Object apply(Object obj) {
                ServiceState it = (ServiceState) obj;
                o1_2.e(it, "it");
                ServiceTracker.this.service = null;
                return it.service;
            }
        });
        // This emits the user info of whichever service changed, not only of the tracked one.
        this.userInfoChanges = EventBus.instance.observe(ServiceUserInfoChangedEvent.class).i(new h_2() {
            @Override
            public Object apply(Object obj) {
                ServiceUserInfoChangedEvent it = (ServiceUserInfoChangedEvent) obj;
                o1_2.e(it, "it");
                return it.service.userInfo;
            }
        });
    }
}
