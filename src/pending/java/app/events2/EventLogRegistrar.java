/*
 * Registers an EventLogListener on the event source at construction and gives it the sink for
 * forwarded events.
 */
package app.events2;

import analyticsapi.Analytics2;
import measurement.AnalyticsEventSource;

public final class EventLogRegistrar {
    public final Analytics2.AnalyticsSink sink;

    public EventLogRegistrar(AnalyticsEventSource eventSource, Analytics2.AnalyticsSink analyticsSink) {
        this.sink = analyticsSink;
        eventSource.addListener(new EventLogListener(this));
    }
}
