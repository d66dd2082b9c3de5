package app.util;

import app.callbacks.Releasable;

/**
 * Holds one current object for a longer-lived owner (a view model): setting another one releases
 * the one held before when it is Releasable.
 */
public final class DisposableSlot {

    public Object current;

    public synchronized void set(Object value) {
        Object previous = current;
        current = value;
        if (previous != null && previous != value && previous instanceof Releasable) {
            ((Releasable) previous).release();
        }
    }

}
