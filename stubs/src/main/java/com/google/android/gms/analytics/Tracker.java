// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics): keeps the tracker's parameters; sent hits go to Logcat only.
package com.google.android.gms.analytics;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GAv4";
    private final Map<String, String> params = new HashMap<>();
    /** Set by the app once the tracker is made (the app's name; the real switch it stands for can't be told). */
    public boolean enabled;

    Tracker(@NonNull String trackingId) {
        params.put("&tid", trackingId);
    }

    /** Kept and sent with every later hit. */
    public void set(@NonNull String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    /** The hit's parameters over the tracker's. */
    public void send(@NonNull Map<String, String> hit) {
        Map<String, String> merged;
        synchronized (params) {
            merged = new HashMap<>(params);
        }
        merged.putAll(hit);
        Log.v(TAG, "Hit: " + merged);
    }
}
