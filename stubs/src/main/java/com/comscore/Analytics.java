// Stand-in for comScore (com.comscore:android-analytics): measurements are not sent anywhere; in validation mode they are written to Logcat.
package com.comscore;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final String TAG = "comScore";
    private static final Configuration CONFIGURATION = new Configuration();
    private static volatile boolean started;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    public static void start(Context context) {
        started = true;
    }

    /** Ignored before start, as the library does. */
    public static void notifyViewEvent(Map<String, String> labels) {
        if (started && CONFIGURATION.isImplementationValidationModeEnabled()) {
            Log.d(TAG, "View event " + labels + " for " + CONFIGURATION.getPublisherConfigurations().size() + " publisher(s)");
        }
    }
}
