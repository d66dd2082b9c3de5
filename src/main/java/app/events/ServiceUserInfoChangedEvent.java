/*
 * Event value wrapping a Service. Equality uses the service's equals, the hash is its serviceId
 * cast to int, and toString prints it in data-class style.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUserInfoChangedEvent {

    public final Service service;

    @Override
    public int hashCode() {
        Service service = this.service;
        // This constructor does not reject null, so a null service hashes to 0, and two
        // null-service events compare equal.
        return service != null ? (int) service.serviceId : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ServiceUserInfoChangedEvent) {
                ServiceUserInfoChangedEvent serviceUserInfoChangedEvent = (ServiceUserInfoChangedEvent) obj;
                if (Intrinsics.areEqual(service, serviceUserInfoChangedEvent.service)) {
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
        sb.append("ServiceUserInfoChangedEvent(service=");
        sb.append(service);
        sb.append(")");
        return sb.toString();
    }

    public ServiceUserInfoChangedEvent(Service service) {
        this.service = service;
    }

}
