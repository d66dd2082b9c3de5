package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Both fields are mutable, and either may be null.
 */
public class ServicePair {

    public Service first;
    public Service second;

    public ServicePair(Service first, Service second) {
        this.first = first;
        this.second = second;
    }

    /** The first service of the pair (Kotlin readers' `service`). */
    public Service getService() {
        return first;
    }
}
