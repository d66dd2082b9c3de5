/*
 * Connects an event source to an analytics sink through an AllowedEventListener; the name set
 * starts empty, so nothing is forwarded until names are added to it.
 */
package app.events2;

import java.util.HashSet;
import java.util.Set;

import analyticsapi.Analytics2;
import measurement.AnalyticsEventSource;

public final class AllowedEventFilter {
    public final Analytics2.AnalyticsSink sink;

    public final Set<String> allowedNames;

    public AllowedEventFilter(AnalyticsEventSource eventSource, Analytics2.AnalyticsSink analyticsSink) {
        this.sink = analyticsSink;
        eventSource.addListener(new AllowedEventListener(this));
        this.allowedNames = new HashSet();
    }
}
