/*
 * Immutable pairing of a Service with an active flag, both fixed at construction.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

public class ServiceState {

    public final boolean isActive;
    public final Service service;

    public ServiceState(Service service, boolean isActive) {
        this.service = service;
        this.isActive = isActive;
    }
}
