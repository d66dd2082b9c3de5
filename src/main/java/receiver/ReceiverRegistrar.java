/*
 * Shares one broadcast receiver, registered on the application context, among any number of
 * listeners. A subclass implements onReceive. updateRegistration registers the receiver when
 * keepRegistered is set or listeners exist, and unregisters it when neither holds. notifyListeners
 * hands event data to each listener.
 */
package receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import callback.ReceiverCallback;

public abstract class ReceiverRegistrar {

    public final ReceiverCallback callback;
    public final Context context;
    public final IntentFilter filter;
    public final Set<ReceiverListener> listeners = new HashSet<ReceiverListener>();
    public RegistrarReceiver receiver = null;
    public volatile boolean keepRegistered = false;

    public ReceiverRegistrar (ReceiverCallback callback, IntentFilter filter, Context context) {
        this.callback = callback;
        this.filter = filter;
        // Falls back to the given context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        this.context = context;
    }

    public abstract void onReceive(Context context, Intent intent);

    // Keeps the receiver registered only while it is forced on or has listeners.
    public final void updateRegistration() {
        // The receiver null check keeps repeated calls from registering a second receiver.
        if ((keepRegistered || !listeners.isEmpty()) && receiver == null) {
            receiver = new RegistrarReceiver(this);
            this.context.registerReceiver(receiver, filter);
        }
        if (!keepRegistered && listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final synchronized void notifyListeners(Object eventData) {
        // Iterates over a copy, so a listener that adds or removes listeners inside onEvent causes
        // no ConcurrentModificationException.
        Iterator<ReceiverListener> iter = new HashSet<ReceiverListener>(listeners).iterator();
        while (iter.hasNext()) {
            ReceiverListener listener = iter.next();
            listener.onEvent(eventData);
        }
    }

}
