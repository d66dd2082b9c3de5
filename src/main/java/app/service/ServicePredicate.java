/*
 * Rx filter whose kind picks the test. EVENT_FLAG (kind 0) passes ServiceState events whose
 * service is not active. SERVICE_FLAG, like any other kind, passes ServicePair events whose first
 * service is enabled.
 */
package app.service;

import app.events.ServicePair;
import app.events.ServiceState;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

public final class ServicePredicate implements io.reactivex.functions.Predicate<Object> {
    public static final ServicePredicate EVENT_FLAG = new ServicePredicate(0);
    public static final ServicePredicate SERVICE_FLAG = new ServicePredicate(1);

    public final int kind;

    public ServicePredicate(final int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(final Object value) {
        switch (kind) {
            case 0:
                return !((ServiceState) value).isActive;
            default:
                final ServicePair pair = (ServicePair) value;
                int placeholder = NativeSmartFlow.placeholderIndex;
                // pair.first must be non-null here, or the test throws NullPointerException.
                return pair.first.enabled;
        }
    }
}
