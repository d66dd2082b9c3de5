package analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsHub {

    public final com.google.firebase.inject.Deferred<com.google.firebase.analytics.connector.AnalyticsConnector> analyticsProvider;
    public volatile com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource eventSink;
    public final List<com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler> observers;
    public volatile com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger store;

    public AnalyticsHub(com.google.firebase.inject.Deferred<com.google.firebase.analytics.connector.AnalyticsConnector> analyticsProvider) {
        // The store, sink and observer list are set before this object is handed to the provider,
        // so a callback from it finds them already assigned.
        this.store = new com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger();
        this.eventSink = new com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource();
        this.observers = new ArrayList<>();
        this.analyticsProvider = analyticsProvider;
        analyticsProvider.whenAvailable(new z8.a_2(this, 2));
    }

}
