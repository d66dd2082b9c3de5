/*
 * Immutable event wrapping a Service. The constructor throws on null, so service is always set.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUpdate {

    public final Service service;

    public ServiceUpdate(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }
}
