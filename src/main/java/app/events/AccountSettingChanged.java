/*
 * Immutable event value wrapping one Service, which the constructor requires to be non-null.
 * Equality uses the service's own equals, the hash is its serviceId cast to int, and toString
 * prints it in Kotlin data-class style.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSettingChanged {

    public final Service service;

    @Override
    public int hashCode() {
        Service service = this.service;
        // The serviceId is narrowed with an int cast. The null branch returns 0, but it cannot be
        // reached once the constructor has run.
        return service != null ? (int) service.serviceId : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccountSettingChanged) {
                AccountSettingChanged accountSettingChanged = (AccountSettingChanged) obj;
                if (Intrinsics.areEqual(service, accountSettingChanged.service)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccountSettingChanged(service=");
        sb.append(service);
        sb.append(")");
        return sb.toString();
    }

    public AccountSettingChanged(Service service) {
        // Throws on a null argument, so the final field is always set.
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }
}
