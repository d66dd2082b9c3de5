package md;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.Map;

import dom.XmlNode;

/**
 * In-memory cache of the last account-info reply (get-account-info) read from the server, per
 * service (keyed by the service name).
 */
public final class ProfileCacheDataSource {
    private final Map<String, XmlNode> replies = new HashMap<>();

    /** The cached reply of the service; null when none was stored since the start. */
    public synchronized XmlNode get(Service service) {
        return replies.get(service.name);
    }

    public synchronized void put(Service service, XmlNode reply) {
        replies.put(service.name, reply);
    }
}
