package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service's state is reset (signed out or cleared); screens attached to that service clear their state.
 */
public final class ServiceResetEvent {
    public final Service service;

    public ServiceResetEvent(Service service) {
        this.service = service;
    }
}
