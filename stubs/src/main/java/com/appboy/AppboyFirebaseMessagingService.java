// Stand-in for Braze (com.appboy:android-sdk-base): tells Braze's own pushes (data "_ab" = "true") from the app's; shows none of them.
package com.appboy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;

public final class AppboyFirebaseMessagingService {

    private AppboyFirebaseMessagingService() {
    }

    /** True when the message was Braze's (so the app does not build its own notification for it). */
    public static boolean handleBrazeRemoteMessage(@NonNull Context context, @NonNull RemoteMessage remoteMessage) {
        return "true".equals(remoteMessage.getData().get("_ab"));
    }
}
