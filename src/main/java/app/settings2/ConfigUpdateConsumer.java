package app.settings2;

import java.util.Map;

/**
 * Publishes the map loaded from disk. The error is ignored; a null map leaves configSubject
 * unchanged, while an empty map is still published.
 */
public final class ConfigUpdateConsumer<T1, T2> implements ol.b_2 {
    public final RemoteConfigRepository repository;

    @Override
    public void a(Object result, Object error) {
        Map<String, String> map = (Map<String, String>) result;
        Throwable th = (Throwable) error;
        if (map != null) {
            repository.configSubject.b(map);
        }
    }

    public ConfigUpdateConsumer(RemoteConfigRepository repository) {
        this.repository = repository;
    }
}
