/*
 * Rx consumer that keeps ServiceReachabilityManager's reachable list in step with outside events,
 * with kind choosing the event type. Kind 0 reacts to connectivity changes, kind 1 to ServicePair
 * events that add a service, and kind 2 to ServiceState events that drop one. List edits happen
 * under the reachableServices lock; notification and a new background check follow outside it.
 */
package app.service;

import app.events.ServicePair;
import app.events.ServiceState;
import com.evsanor.pressreader.android.core.Service;

public final class ReachabilityConsumer implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final ServiceReachabilityManager owner;

    public ReachabilityConsumer(final ServiceReachabilityManager owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(final Object value) {
        boolean changed = false;
        switch (kind) {
            case 0:
                Boolean isConnected = (Boolean) value;
                final ServiceReachabilityManager owner = this.owner;
                // A connectivity change schedules a check only when something is subscribed to the
                // cache subject.
                if (owner.cache.hasObservers()) {
                    owner.requestCheck();
                }
                return;
            case 1:
                final ServiceReachabilityManager owner2 = this.owner;
                final ServicePair pair = (ServicePair) value;
                final Service service = pair.first;
                if (service != null) {
                    synchronized (owner2.reachableServices) {
                        if (!owner2.reachableServices.contains(service)) {
                            owner2.reachableServices.add(service);
                            changed = true;
                        }
                    }
                    // Observers are notified only when the list really changed. A check is
                    // requested even when pair.first is null.
                    if (changed) {
                        owner2.notifyChanged();
                    }
                }
                owner2.requestCheck();
                return;
            default:
                final ServiceReachabilityManager owner3 = this.owner;
                final ServiceState state = (ServiceState) value;
                final Service service2 = state.service;
                // A null service ends the handler without requesting a check.
                if (service2 == null) {
                    return;
                }
                synchronized (owner3.reachableServices) {
                    if (owner3.reachableServices.remove(service2)) {
                        changed = true;
                    }
                }
                if (changed) {
                    owner3.notifyChanged();
                }
                owner3.requestCheck();
        }
    }
}
