/*
 * Event value wrapping a ServiceStatus, which may be null because the constructor does not check
 * it. Two events are equal when their statuses are equal or both null, and the hash and string
 * form follow the status.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;
import app.bundles.ServiceStatus;

public final class BundlePurchased {
    public final ServiceStatus status;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BundlePurchased) {
                BundlePurchased bundlePurchased = (BundlePurchased)obj;
                if (Intrinsics.areEqual(status, bundlePurchased.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ServiceStatus status = this.status;
        // A null status hashes to 0, which agrees with equals treating two null statuses as equal.
        return status != null ? status.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BundlePurchased(status=");
        sb.append(status);
        sb.append(")");
        return sb.toString();
    }

    public BundlePurchased(ServiceStatus status) {
        this.status = status;
    }
}
