// Stand-in for androidx.media:media: client that binds to an in-process MediaBrowserServiceCompat for its session token and children.
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * Binds only to an in-process service whose binder is MediaBrowserServiceCompat.LocalBinder and
 * calls its onGetRoot directly, where the library reaches the browser service over IPC; any other
 * binder or a null root disconnects and reports onConnectionFailed.
 */
public final class MediaBrowserCompat {
    private final Context context;
    private final ComponentName serviceComponent;
    private final ConnectionCallback callback;
    private final Bundle rootHints;
    private MediaBrowserServiceCompat service;
    private MediaBrowserServiceCompat.BrowserRoot root;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof MediaBrowserServiceCompat.LocalBinder)) {
                disconnect();
                callback.onConnectionFailed();
                return;
            }
            MediaBrowserServiceCompat s = ((MediaBrowserServiceCompat.LocalBinder) binder).getService();
            MediaBrowserServiceCompat.BrowserRoot r = s.onGetRoot(context.getPackageName(), Process.myUid(), rootHints);
            if (r == null) {
                disconnect();
                callback.onConnectionFailed();
                return;
            }
            service = s;
            root = r;
            callback.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            root = null;
            callback.onConnectionSuspended();
        }
    };

    public MediaBrowserCompat(Context context, ComponentName serviceComponent, ConnectionCallback callback, Bundle rootHints) {
        this.context = context;
        this.serviceComponent = serviceComponent;
        this.callback = callback;
        this.rootHints = rootHints;
    }

    public void connect() {
        if (bound) throw new IllegalStateException("connect() called while already connecting or connected");
        bound = context.bindService(new Intent().setComponent(serviceComponent), connection, Context.BIND_AUTO_CREATE);
        if (!bound) callback.onConnectionFailed();
    }

    public void disconnect() {
        if (bound) context.unbindService(connection);
        bound = false;
        service = null;
        root = null;
    }

    public MediaSessionCompat.Token getSessionToken() {
        if (service == null) throw new IllegalStateException("getSessionToken() called while not connected");
        return service.getSessionToken();
    }

    /**
     * Empty body in this stub, while the library removes the subscription for parentId.
     */
    public void unsubscribe(String parentId, SubscriptionCallback subscriptionCallback) {
    }

    public static class ConnectionCallback {
        public void onConnected() {
        }

        public void onConnectionSuspended() {
        }

        public void onConnectionFailed() {
        }
    }

    public abstract static class SubscriptionCallback {
        public void onChildrenLoaded(String parentId, List<MediaItem> children) {
        }
    }

    public static class MediaItem {
        private final MediaDescriptionCompat description;

        /**
         * The flags argument is dropped here, whereas the library keeps it for getFlags and
         * isBrowsable.
         */
        public MediaItem(MediaDescriptionCompat description, int flags) {
            this.description = description;
        }
    }
}
