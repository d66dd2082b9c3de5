/*
 * Static lookup of ServiceInstance objects by suid string, kept in insertion order; findService
 * returns null when the key is absent.
 */
package app.media.duration;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InstanceRegistry {
    public static final InstanceRegistry instance = null;
    public static final Map<String, ServiceInstance> registry = new LinkedHashMap<>();

    public static final ServiceInstance findService(String suid) {
        return registry.get(suid);
    }
}
