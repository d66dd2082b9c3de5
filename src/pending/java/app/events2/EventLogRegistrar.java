package app.events2;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class EventLogRegistrar {
    public final AnalyticsConnector.AnalyticsConnectorListener sink;

    public EventLogRegistrar(AppMeasurementSdk eventSource, AnalyticsConnector.AnalyticsConnectorListener analyticsSink) {
        this.sink = analyticsSink;
        eventSource.registerOnMeasurementEventListener(new EventLogListener(this));
    }
}
