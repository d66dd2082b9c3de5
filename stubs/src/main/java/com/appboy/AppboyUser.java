// Stand-in for Braze (com.appboy:android-sdk-ui): the current user and its attributes, kept on the device only.
package com.appboy;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    AppboyUser(@Nullable String userId) {
        this.userId = userId;
    }

    /** Null for the anonymous user. */
    @Nullable
    public String getUserId() {
        return userId;
    }

    private synchronized boolean set(String key, Object value) {
        if (key == null || key.trim().isEmpty()) {
            return false;
        }
        attributes.put(key, value);
        return true;
    }

    public boolean setFirstName(String firstName) {
        return set("first_name", firstName);
    }

    public boolean setLastName(String lastName) {
        return set("last_name", lastName);
    }

    /** A non-null email must contain an "@". */
    public boolean setEmail(String email) {
        // Braze checks the address against a full email pattern; this stub accepts any string that
        // contains an @.
        if (email != null && !email.contains("@")) {
            return false;
        }
        return set("email", email);
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return set(key, value);
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        return set(key, value);
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        return set(key, values != null ? Arrays.asList(values) : null);
    }
}
