// Stand-in for androidx.media:media: controller of a media session; talks directly to a session in the same process, else through the framework MediaController.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chooses its route from the token when it is built. A token that carries an in-process
 * MediaSessionCompat is served by reading that session and calling its callback directly. Any
 * other token goes through a framework MediaController, which is the route the library always
 * takes. Local callbacks are posted to a Handler on the registering thread's looper, or on the
 * main looper if that thread has none.
 */
public final class MediaControllerCompat {
    private final MediaSessionCompat.Token token;
    private final MediaController frameworkController;
    private final Map<Callback, Handler> callbacks = new LinkedHashMap<>();
    private final Map<Callback, MediaController.Callback> frameworkCallbacks = new LinkedHashMap<>();

    public MediaControllerCompat(Context context, MediaSessionCompat.Token sessionToken) {
        if (sessionToken == null) throw new IllegalArgumentException("sessionToken must not be null");
        this.token = sessionToken;
        this.frameworkController = sessionToken.session == null ? new MediaController(context, (MediaSession.Token) sessionToken.getToken()) : null;
    }

    MediaControllerCompat(MediaSessionCompat.Token sessionToken) {
        this.token = sessionToken;
        this.frameworkController = null;
    }

    private MediaSessionCompat localSession() {
        return token.session;
    }

    public TransportControls getTransportControls() {
        return frameworkController != null ? new TransportControls(frameworkController.getTransportControls(), null) : new TransportControls(null, this);
    }

    public PlaybackStateCompat getPlaybackState() {
        MediaSessionCompat session = localSession();
        if (session != null) return session.currentPlaybackState();
        return frameworkController != null ? PlaybackStateCompat.fromPlaybackState(frameworkController.getPlaybackState()) : null;
    }

    public MediaMetadataCompat getMetadata() {
        MediaSessionCompat session = localSession();
        if (session != null) return session.currentMetadata();
        return frameworkController != null ? MediaMetadataCompat.fromMediaMetadata(frameworkController.getMetadata()) : null;
    }

    public PendingIntent getSessionActivity() {
        MediaSessionCompat session = localSession();
        if (session != null) return session.currentSessionActivity();
        return frameworkController != null ? frameworkController.getSessionActivity() : null;
    }

    public void sendCommand(String command, Bundle params, ResultReceiver cb) {
        if (command == null || command.isEmpty()) throw new IllegalArgumentException("command must neither be null nor empty");
        if (frameworkController != null) {
            frameworkController.sendCommand(command, params, cb);
            return;
        }
        MediaSessionCompat session = localSession();
        // With neither a framework controller nor a session, the command is dropped silently.
        if (session != null) session.dispatchToCallback(c -> c.onCommand(command, params, cb));
    }

    public void registerCallback(final Callback callback) {
        if (callback == null) throw new IllegalArgumentException("callback must not be null");
        if (frameworkController == null) {
            MediaSessionCompat session = localSession();
            synchronized (callbacks) {
                callbacks.put(callback, new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()));
            }
            if (session != null) session.addController(this);
            return;
        }
        MediaController.Callback inner = new MediaController.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                callback.onPlaybackStateChanged(PlaybackStateCompat.fromPlaybackState(state));
            }

            @Override
            public void onMetadataChanged(MediaMetadata metadata) {
                callback.onMetadataChanged(MediaMetadataCompat.fromMediaMetadata(metadata));
            }

            @Override
            public void onSessionEvent(String event, Bundle extras) {
                callback.onSessionEvent(event, extras);
            }

            @Override
            public void onSessionDestroyed() {
                callback.onSessionDestroyed();
            }
        };
        frameworkCallbacks.put(callback, inner);
        frameworkController.registerCallback(inner);
    }

    private void forEachCallback(java.util.function.Consumer<Callback> action) {
        ArrayList<Map.Entry<Callback, Handler>> entries;
        synchronized (callbacks) {
            entries = new ArrayList<>(callbacks.entrySet());
        }
        for (Map.Entry<Callback, Handler> entry : entries) {
            final Callback callback = entry.getKey();
            entry.getValue().post(() -> action.accept(callback));
        }
    }

    void dispatchPlaybackStateChanged(PlaybackStateCompat state) {
        forEachCallback(c -> c.onPlaybackStateChanged(state));
    }

    void dispatchMetadataChanged(MediaMetadataCompat metadata) {
        forEachCallback(c -> c.onMetadataChanged(metadata));
    }

    void dispatchSessionEvent(String event, Bundle extras) {
        forEachCallback(c -> c.onSessionEvent(event, extras));
    }

    void dispatchSessionDestroyed() {
        forEachCallback(Callback::onSessionDestroyed);
    }

    public abstract static class Callback {
        public void onSessionDestroyed() {
        }

        public void onSessionEvent(String event, Bundle extras) {
        }

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }
    }

    public static class TransportControls {
        private final MediaController.TransportControls controls;
        private final MediaControllerCompat local;

        TransportControls(MediaController.TransportControls controls, MediaControllerCompat local) {
            this.controls = controls;
            this.local = local;
        }

        /**
         * Returns false only for framework-backed controls; in local mode it reports the command
         * as handled even when the session is gone, so the command is lost.
         */
        private boolean sendLocal(java.util.function.Consumer<MediaSessionCompat.Callback> command) {
            if (controls != null) return false;
            MediaSessionCompat session = local.localSession();
            if (session != null) session.dispatchToCallback(command);
            return true;
        }

        public void play() {
            if (!sendLocal(MediaSessionCompat.Callback::onPlay)) controls.play();
        }

        public void pause() {
            if (!sendLocal(MediaSessionCompat.Callback::onPause)) controls.pause();
        }

        public void stop() {
            if (!sendLocal(MediaSessionCompat.Callback::onStop)) controls.stop();
        }

        public void seekTo(long pos) {
            if (!sendLocal(c -> c.onSeekTo(pos))) controls.seekTo(pos);
        }

        public void fastForward() {
            if (!sendLocal(MediaSessionCompat.Callback::onFastForward)) controls.fastForward();
        }

        public void rewind() {
            if (!sendLocal(MediaSessionCompat.Callback::onRewind)) controls.rewind();
        }

        public void skipToNext() {
            if (!sendLocal(MediaSessionCompat.Callback::onSkipToNext)) controls.skipToNext();
        }

        public void skipToPrevious() {
            if (!sendLocal(MediaSessionCompat.Callback::onSkipToPrevious)) controls.skipToPrevious();
        }

        public void setPlaybackSpeed(float speed) {
            if (!sendLocal(c -> c.onSetPlaybackSpeed(speed))) controls.setPlaybackSpeed(speed);
        }
    }
}
