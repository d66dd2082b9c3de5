/*
 * Callback contract for push messaging: it receives a new registration token and each incoming
 * Firebase RemoteMessage.
 */
package messaging.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushCallback {
    void onTokenReceived(String token);

    boolean onMessageReceived(RemoteMessage message);
}
