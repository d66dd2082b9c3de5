package md;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.Map;

import app.service.SubscriptionState;

/**
 * In-memory cache of the last subscription state read from the server, per service (keyed by
 * the service name). ServiceRepository drops a service's entry when the service is removed.
 */
public final class SubscriptionsCacheDataSource {
    private final Map<String, SubscriptionState> states = new HashMap<>();

    /** The cached state of the service; null when none was stored since the start. */
    public synchronized SubscriptionState get(Service service) {
        return states.get(service.name);
    }

    public synchronized void put(Service service, SubscriptionState state) {
        states.put(service.name, state);
    }

    public synchronized void remove(Service service) {
        states.remove(service.name);
    }
}
