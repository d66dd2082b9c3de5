// Stand-in for Play services (com.google.android.gms:play-services-base): Play services are missing here; keeps the default notification channel id.
package com.google.android.gms.common;

import android.content.Context;

import androidx.annotation.NonNull;

public class GoogleApiAvailability {
    /** The Play services version this client library was built against. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private String defaultNotificationChannelId;

    @NonNull
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(@NonNull Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /** Missing whatever the minimum version asked for. */
    public int isGooglePlayServicesAvailable(@NonNull Context context, int minApkVersion) {
        return isGooglePlayServicesAvailable(context);
    }

    /** The channel Play services notifications are posted on. */
    public synchronized void setDefaultNotificationChannelId(@NonNull Context context, @NonNull String channelId) {
        defaultNotificationChannelId = channelId;
    }
}
