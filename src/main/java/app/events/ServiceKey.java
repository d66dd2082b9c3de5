/*
 * Wraps a Service so that equality and hashing depend only on its password field. Distinct Service
 * objects sharing a password collapse to one key in hashed collections.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ServiceKey {

    public final Service service;

    public ServiceKey(Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object obj) {
        // Both wrappers must hold a non-null service, because password is read from each.
        if (obj != null && (obj instanceof ServiceKey)) {
            return Intrinsics.areEqual(service.password, ((ServiceKey) obj).service.password);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(service.password);
    }
}
