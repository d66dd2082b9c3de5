// Stand-in for androidx.media:media: media browser service that in-process MediaBrowserCompat clients bind to for the session token and children.
package androidx.media;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

public abstract class MediaBrowserServiceCompat extends Service {
    private MediaSessionCompat.Token sessionToken;
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public MediaBrowserServiceCompat getService() {
            return MediaBrowserServiceCompat.this;
        }
    }

    // Abstract in the library; the app's service declares no root, so any in-process client gets a plain root.
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(clientPackageName, null);
    }

    public abstract void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result);

    /**
     * Only stores the token; the library also passes it to browsers already connected.
     */
    public void setSessionToken(MediaSessionCompat.Token token) {
        if (token == null) throw new IllegalArgumentException("Session token may not be null");
        if (sessionToken != null) throw new IllegalStateException("The session token has already been set");
        sessionToken = token;
    }

    public MediaSessionCompat.Token getSessionToken() {
        return sessionToken;
    }

    /**
     * Hands the in-process LocalBinder to every intent, whatever its action; the library returns a
     * binder only for the media browser service action and null otherwise.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static final class BrowserRoot {
        private final String rootId;
        private final Bundle extras;

        public BrowserRoot(String rootId, Bundle extras) {
            if (rootId == null) throw new IllegalArgumentException("The root id in BrowserRoot cannot be null.");
            this.rootId = rootId;
            this.extras = extras;
        }
    }

    public static class Result<T> {
        private final Object debug;
        private boolean sent;
        private final ResultReceiver<T> receiver;

        public interface ResultReceiver<T> {
            void onResult(T result);
        }

        public Result(Object debug, ResultReceiver<T> receiver) {
            this.debug = debug;
            this.receiver = receiver;
        }

        public void sendResult(T result) {
            if (sent) throw new IllegalStateException("sendResult() called when either sendResult() or sendError() had already been called for: " + debug);
            sent = true;
            receiver.onResult(result);
        }
    }
}
