// Stand-in for androidx.media:media: MediaStyle notifications over the framework Notification.MediaStyle.
package androidx.media.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

public class NotificationCompat {
    private NotificationCompat() {
    }

    public static class MediaStyle extends androidx.core.app.NotificationCompat.Style {
        private int[] actionsInCompactView;
        private MediaSessionCompat.Token token;
        private boolean showCancelButton;
        private PendingIntent cancelButtonIntent;

        public MediaStyle() {
        }

        public MediaStyle setShowActionsInCompactView(int... actions) {
            actionsInCompactView = actions;
            return this;
        }

        public MediaStyle setMediaSession(MediaSessionCompat.Token token) {
            this.token = token;
            return this;
        }

        /**
         * Read only in apply, where it turns the cancel intent into the delete intent; the library
         * ignores both settings from Lollipop on.
         */
        public MediaStyle setShowCancelButton(boolean show) {
            showCancelButton = show;
            return this;
        }

        public MediaStyle setCancelButtonIntent(PendingIntent pendingIntent) {
            cancelButtonIntent = pendingIntent;
            return this;
        }

        @Override
        protected void apply(Notification.Builder builder) {
            Notification.MediaStyle style = new Notification.MediaStyle();
            if (actionsInCompactView != null) style.setShowActionsInCompactView(actionsInCompactView);
            if (token != null) style.setMediaSession((MediaSession.Token) token.getToken());
            builder.setStyle(style);
            // The framework style has no cancel button; the cancel intent runs when the notification is dismissed.
            if (showCancelButton && cancelButtonIntent != null) builder.setDeleteIntent(cancelButtonIntent);
        }
    }
}
