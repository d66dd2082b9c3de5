package app.events2;

import java.util.HashSet;
import java.util.Set;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AllowedEventFilter {
    public final AnalyticsConnector.AnalyticsConnectorListener sink;

    public final Set<String> allowedNames;

    public AllowedEventFilter(AppMeasurementSdk eventSource, AnalyticsConnector.AnalyticsConnectorListener analyticsSink) {
        this.sink = analyticsSink;
        eventSource.registerOnMeasurementEventListener(new AllowedEventListener(this));
        this.allowedNames = new HashSet();
    }
}
