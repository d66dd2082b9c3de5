/*
 * Receives the result of loading the stored config and publishes a non-null map on the
 * repository's subject; an error, such as no saved file yet, leaves the subject unchanged.
 */
package app.settings2;

import java.util.Map;

public final class ConfigUpdateConsumer<T1, T2> implements io.reactivex.functions.BiConsumer<Object, Object> {
    public final RemoteConfigRepository repository;

    @Override
    public void accept(Object result, Object error) {
        Map<String, String> map = (Map<String, String>) result;
        Throwable th = (Throwable) error;
        if (map != null) {
            repository.configSubject.onNext(map);
        }
    }

    public ConfigUpdateConsumer(RemoteConfigRepository repository) {
        this.repository = repository;
    }
}
