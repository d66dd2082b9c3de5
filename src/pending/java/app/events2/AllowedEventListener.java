/*
 * Forwards events whose name is in the filter's allowed set to the filter's sink with code 2.
 */
package app.events2;

import android.os.Bundle;

import java.util.Set;

import analytics.AnalyticsListener;
import eventnames.EventNameMapper;
import measurement.AnalyticsEventSource;

public final class AllowedEventListener implements AnalyticsEventSource.EventListener {

    public final AllowedEventFilter filter;

    public AllowedEventListener(AllowedEventFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onEvent(String sender, String name, Bundle data, long timestamp) {
        if (this.filter.allowedNames.contains(name)) {
            Bundle bundle = new Bundle();
            Set<String> set = ConfigProvider.EXCLUDED_NAMES;
            // The mapped name is used when EventNameMapper returns one; otherwise the raw name is
            // sent under the "events" key, without the event's parameters or timestamp.
            String mapped = EventNameMapper.map(name);
            if (mapped == null) {
                mapped = name;
            }
            bundle.putString("events", mapped);
            ((AnalyticsListener) this.filter.sink).receive(2, bundle);
        }
    }
}
