// Stand-in for the Gigya SDK (com.gigya:gigya-android-sdk): a JSON object of request parameters or response values.
package com.gigya.socialize;

import org.json.JSONException;
import org.json.JSONObject;

public class GSObject {
    private final JSONObject json;

    public GSObject() {
        json = new JSONObject();
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, value);
    }

    private void putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The value, or null when absent. */
    public Object get(String key) {
        return json.opt(key);
    }

    /** Throws when the key is absent. */
    public String getString(String key) throws Exception {
        if (!json.has(key)) {
            throw new Exception("GSObject does not contain a value for key " + key);
        }
        return json.get(key).toString();
    }

    public String toJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
