/*
 * Forwards events to the registrar's sink with code 3, packing the name, the timestamp in
 * milliseconds and the original parameter bundle.
 */
package app.events2;

import android.os.Bundle;

import java.util.HashSet;

import analytics.AnalyticsListener;
import measurement.AnalyticsEventSource;

public final class EventLogListener implements AnalyticsEventSource.EventListener {

    public final EventLogRegistrar registrar;

    public EventLogListener(EventLogRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onEvent(String sender, String name, Bundle data, long timestamp) {
        // Events with a null sender, the "crash" sender or a name in EXCLUDED_NAMES are dropped.
        if (sender != null && !sender.equals("crash") && !((HashSet) ConfigProvider.EXCLUDED_NAMES).contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestamp);
            bundle.putBundle("params", data);

            ((AnalyticsListener) this.registrar.sink).receive(3, bundle);
        }
    }
}
