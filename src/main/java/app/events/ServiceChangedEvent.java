package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when the selected service (account) changes; screens showing account state re-attach to it.
 */
public final class ServiceChangedEvent {
    public final Service service;

    public ServiceChangedEvent(Service service) {
        this.service = service;
    }
}
