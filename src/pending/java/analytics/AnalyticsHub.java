/*
 * Sets up its store, event sink and empty observer list first, and only then hands a wrapper
 * around itself to the analytics provider.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsHub {

    public final w9.a_2<w8.a_2> analyticsProvider;
    /**
     * The store and event sink fields are volatile, so a write from one thread is visible to
     * others.
     */
    public volatile c9.b_2 eventSink;
    public final List<c9.a_2> observers;
    public volatile b9.a_2 store;

    public AnalyticsHub(w9.a_2<w8.a_2> analyticsProvider) {
        this.store = new b9.f_2(0);
        this.eventSink = new c9.c_2();
        this.observers = new ArrayList<>();
        this.analyticsProvider = analyticsProvider;
        ((y8.p_2) analyticsProvider).a(new z8.a_2(this, 2));
    }

}
