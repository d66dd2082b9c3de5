/*
 * Immutable event pairing a Service with a SubscriptionState. Equality requires both to be equal,
 * with null counted equal to null. The hash combines the two fields, and toString lists both in
 * data-class style.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;
import app.service.SubscriptionState;

public final class UserSubscriptionLoadedEvent {

    public final Service service;

    public final SubscriptionState status;

    @Override
    public int hashCode() {
        Service service = this.service;
        // Computes 31 * (int) serviceId plus the status hash, with a null field contributing 0.
        // For example, serviceId 2 with a status hashing to 5 gives 62 + 5 = 67.
        int i = (service != null ? (int) service.serviceId : 0) * 31;
        SubscriptionState status = this.status;
        return i + (status != null ? status.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserSubscriptionLoadedEvent) {
                UserSubscriptionLoadedEvent userSubscriptionLoadedEvent = (UserSubscriptionLoadedEvent)obj;
                if (Intrinsics.areEqual(service, userSubscriptionLoadedEvent.service) && Intrinsics.areEqual(status, userSubscriptionLoadedEvent.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserSubscriptionLoadedEvent(service=");
        sb.append(service);
        sb.append(", status=");
        sb.append(status);
        sb.append(")");
        return sb.toString();
    }

    public UserSubscriptionLoadedEvent(Service service, SubscriptionState status) {
        this.service = service;
        this.status = status;
    }
}
