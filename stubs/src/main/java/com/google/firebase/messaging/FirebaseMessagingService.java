// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the service that receives push messages and new tokens.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FirebaseMessagingService extends Service {

    /** Called for each message received; the base does nothing with it. */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    /** Called when the registration token changes; the base does nothing with it. */
    public void onNewToken(@NonNull String token) {
    }

    /**
     * A message intent (its extras are the message) is handed to onMessageReceived, then the
     * service stops itself.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
