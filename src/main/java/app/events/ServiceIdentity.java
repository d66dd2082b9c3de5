/*
 * Wraps a Service so that it compares and hashes by the service's password field. Two wrappers
 * around different Service objects with equal passwords therefore count as the same key.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ServiceIdentity {
    public final Service service;

    public ServiceIdentity(Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object obj) {
        // Reads service.password on both sides, so each wrapper's service must be non-null.
        if (obj != null && (obj instanceof ServiceIdentity)) {

            return Intrinsics.areEqual(service.password, ((ServiceIdentity) obj).service.password);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(service.password);
    }
}
