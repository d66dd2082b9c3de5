// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): the named values bound to a card.
package com.twitter.sdk.android.core.models;

import java.util.Collections;
import java.util.Map;

public class BindingValues {
    private final Map<String, Object> bindingValues;

    public BindingValues(Map<String, Object> bindingValues) {
        this.bindingValues = bindingValues != null ? Collections.unmodifiableMap(bindingValues) : Collections.emptyMap();
    }

    /** The value bound under key, as the type the caller expects; null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) bindingValues.get(key);
    }
}
