// Stand-in for androidx.media:media: media session over the framework MediaSession; controllers in the same process talk to it directly.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionCompat {
    private final MediaSession session;
    private final Token token;
    private final List<MediaControllerCompat> controllers = new ArrayList<>();
    private Callback callback;
    private Handler callbackHandler;
    private MediaMetadataCompat metadata;
    private PlaybackStateCompat playbackState;
    private PendingIntent sessionActivity;
    private boolean active;

    public MediaSessionCompat(Context context, String tag) {
        session = new MediaSession(context, tag);
        token = new Token(session.getSessionToken(), this);
    }

    public void setCallback(final Callback callback, Handler handler) {
        this.callback = callback;
        this.callbackHandler = handler;
        if (callback == null) {
            session.setCallback(null);
            return;
        }
        // Only these ten framework callbacks are forwarded, so requests such as onPlayFromMediaId,
        // onCustomAction or onSetRating never reach the Callback, which here lacks those methods
        // too; the library's session forwards each of them.
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                callback.onPlay();
            }

            @Override
            public void onPause() {
                callback.onPause();
            }

            @Override
            public void onStop() {
                callback.onStop();
            }

            @Override
            public void onSeekTo(long pos) {
                callback.onSeekTo(pos);
            }

            @Override
            public void onSkipToNext() {
                callback.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                callback.onSkipToPrevious();
            }

            @Override
            public void onFastForward() {
                callback.onFastForward();
            }

            @Override
            public void onRewind() {
                callback.onRewind();
            }

            @Override
            public void onSetPlaybackSpeed(float speed) {
                callback.onSetPlaybackSpeed(speed);
            }

            @Override
            public void onCommand(String command, Bundle args, ResultReceiver cb) {
                callback.onCommand(command, args, cb);
            }
        }, handler);
    }

    public void setActive(boolean active) {
        this.active = active;
        session.setActive(active);
    }

    public boolean isActive() {
        return active;
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        this.metadata = metadata;
        session.setMetadata(metadata == null ? null : (android.media.MediaMetadata) metadata.getMediaMetadata());
        for (MediaControllerCompat controller : snapshot()) controller.dispatchMetadataChanged(metadata);
    }

    public void setPlaybackState(PlaybackStateCompat state) {
        this.playbackState = state;
        session.setPlaybackState(state == null ? null : (android.media.session.PlaybackState) state.getPlaybackState());
        for (MediaControllerCompat controller : snapshot()) controller.dispatchPlaybackStateChanged(state);
    }

    public void sendSessionEvent(String event, Bundle extras) {
        session.sendSessionEvent(event, extras);
        for (MediaControllerCompat controller : snapshot()) controller.dispatchSessionEvent(event, extras);
    }

    public void setSessionActivity(PendingIntent pi) {
        sessionActivity = pi;
        session.setSessionActivity(pi);
    }

    public Token getSessionToken() {
        return token;
    }

    /**
     * Builds a new controller on each call, unlike the library, which returns the single
     * controller it created together with the session.
     */
    public MediaControllerCompat getController() {
        return new MediaControllerCompat(token);
    }

    public void release() {
        for (MediaControllerCompat controller : snapshot()) controller.dispatchSessionDestroyed();
        session.release();
        token.session = null;
    }

    MediaMetadataCompat currentMetadata() {
        return metadata;
    }

    PlaybackStateCompat currentPlaybackState() {
        return playbackState;
    }

    PendingIntent currentSessionActivity() {
        return sessionActivity;
    }

    synchronized void addController(MediaControllerCompat controller) {
        if (!controllers.contains(controller)) controllers.add(controller);
    }

    private synchronized List<MediaControllerCompat> snapshot() {
        return new ArrayList<>(controllers);
    }

    // Runs a transport command from an in-process controller on the session's callback handler.
    void dispatchToCallback(final java.util.function.Consumer<Callback> command) {
        final Callback target = callback;
        if (target == null) return;
        if (callbackHandler != null) callbackHandler.post(() -> command.accept(target));
        else command.accept(target);
    }

    public static final class Token {
        private final MediaSession.Token inner;
        volatile MediaSessionCompat session;

        Token(MediaSession.Token inner, MediaSessionCompat session) {
            this.inner = inner;
            this.session = session;
        }

        public Object getToken() {
            return inner;
        }
    }

    public abstract static class Callback {
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onSeekTo(long pos) {
        }

        public void onSkipToNext() {
        }

        public void onSkipToPrevious() {
        }

        public void onFastForward() {
        }

        public void onRewind() {
        }

        public void onSetPlaybackSpeed(float speed) {
        }

        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
        }
    }
}
