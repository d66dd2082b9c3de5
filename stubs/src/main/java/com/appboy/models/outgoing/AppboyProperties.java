// Stand-in for Braze (com.appboy:android-sdk-ui): the properties of a custom event.
package com.appboy.models.outgoing;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppboyProperties {
    private final JSONObject properties = new JSONObject();

    private AppboyProperties put(String key, Object value) {
        if (key == null || key.trim().isEmpty() || key.startsWith("$")) {
            return this;
        }
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public AppboyProperties addProperty(String key, int value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, long value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, double value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, boolean value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, String value) {
        return put(key, value);
    }

    /** Dates are kept as UTC "yyyy-MM-dd HH:mm:ss". */
    public AppboyProperties addProperty(String key, Date value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return put(key, format.format(value));
    }

    @NonNull
    public JSONObject forJsonPut() {
        return properties;
    }
}
