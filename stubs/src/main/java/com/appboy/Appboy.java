// Stand-in for Braze (com.appboy:android-sdk-ui): sessions, the current user and custom events, logged on the device and sent nowhere.
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appboy.models.outgoing.AppboyProperties;

public class Appboy {
    private static final String TAG = "Appboy";
    private static volatile Appboy instance;

    private AppboyUser currentUser = new AppboyUser(null);
    private int openSessions;
    private String pushToken;
    private String advertisingId;

    private Appboy() {
    }

    @NonNull
    public static Appboy getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (Appboy.class) {
                if (instance == null) {
                    instance = new Appboy();
                }
            }
        }
        return instance;
    }

    /** Never null: before changeUser the anonymous user. */
    @NonNull
    public synchronized AppboyUser getCurrentUser() {
        return currentUser;
    }

    /** A different id makes a new user with no attributes. */
    public synchronized void changeUser(@Nullable String userId) {
        if (userId == null || userId.isEmpty() || userId.equals(currentUser.getUserId())) {
            return;
        }
        currentUser = new AppboyUser(userId);
    }

    public void logCustomEvent(@NonNull String eventName, @Nullable AppboyProperties properties) {
        Log.v(TAG, "Custom event " + eventName + (properties != null ? " " + properties.forJsonPut() : ""));
    }

    /** The push token Braze sends its messages to; kept on the device only. */
    public synchronized void registerAppboyPushMessages(@NonNull String registrationId) {
        pushToken = registrationId;
        Log.v(TAG, "Push token registered");
    }

    public synchronized void setGoogleAdvertisingId(@Nullable String googleAdvertisingId, boolean limitAdTrackingEnabled) {
        advertisingId = limitAdTrackingEnabled ? null : googleAdvertisingId;
    }

    public synchronized boolean openSession(@NonNull Activity activity) {
        openSessions++;
        return openSessions == 1;
    }

    public synchronized void closeSession(@NonNull Activity activity) {
        if (openSessions > 0) {
            openSessions--;
        }
    }
}
