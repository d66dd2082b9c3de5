// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics): hands out trackers; hits never leave the device.
package com.google.android.gms.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {
    private static volatile GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    /**
     * The context is not used in this stub, unlike the library, whose instance keeps the
     * application context.
     */
    @NonNull
    public static GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (GoogleAnalytics.class) {
                if (instance == null) {
                    instance = new GoogleAnalytics();
                }
            }
        }
        return instance;
    }

    /** One tracker per tracking id. */
    @NonNull
    public synchronized Tracker newTracker(@NonNull String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
