package app.playback;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;

/**
 * Connection of the player screen to the radio playback service (a media browser service): once
 * connected it holds the media controller, and it reports the connection ({@link #serviceBinder}),
 * the session's playback state, the duration (ms) and position (s) of the current article, and
 * the service's requests to check the speech engine ({@link #browserState}) or to install a
 * speech language ({@link #playerService}).
 */
public class MediaServiceConnection {

    public static final String EVENT_CHECK_TTS_INSTALLED = "SESSION_CHECK_TTS_INSTALLED";
    public static final String EVENT_LANGUAGE_INSTALLATION_REQUESTED = "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED";

    public final Context context;
    public final MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    /** True while connected to the service. */
    public final MutableLiveData<Boolean> serviceBinder = new MutableLiveData<>();
    /** A session event each time the service asks to check the installed speech engine. */
    public final MutableLiveData<String> browserState = new MutableLiveData<>();
    /** A session event each time the service asks for a missing speech language. */
    public final MutableLiveData<String> playerService = new MutableLiveData<>();
    /** The playback state the service's session reports. */
    public final MutableLiveData<PlaybackStateCompat> playbackStateData = new MutableLiveData<>();
    /** Duration of the current article in milliseconds. */
    public final MutableLiveData<Integer> durationData = new MutableLiveData<>();
    /** Position in the current article in seconds, updated every second while playing. */
    public final MutableLiveData<Integer> progressData = new MutableLiveData<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackStateCompat lastState;
    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            PlaybackStateCompat state = lastState;
            if (state == null) {
                return;
            }
            long position = state.getPosition();
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
                handler.postDelayed(this, 1000);
            }
            progressData.setValue((int) Math.max(0, position / 1000));
        }
    };

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackStateData.postValue(state);
            lastState = state;
            handler.removeCallbacks(positionTicker);
            handler.post(positionTicker);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                durationData.postValue((int) metadata.getLong(android.media.MediaMetadata.METADATA_KEY_DURATION));
            }
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            if (EVENT_CHECK_TTS_INSTALLED.equals(event)) {
                browserState.postValue(event);
            } else if (EVENT_LANGUAGE_INSTALLATION_REQUESTED.equals(event)) {
                playerService.postValue(event);
            }
        }

        @Override
        public void onSessionDestroyed() {
            handler.removeCallbacks(positionTicker);
            serviceBinder.postValue(Boolean.FALSE);
        }
    };

    public MediaServiceConnection(Context context, ComponentName serviceComponent) {
        this.context = context;
        this.mediaBrowser = new MediaBrowserCompat(context, serviceComponent, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                mediaController = new MediaControllerCompat(MediaServiceConnection.this.context, mediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);
                serviceBinder.postValue(Boolean.TRUE);
            }

            @Override
            public void onConnectionSuspended() {
                handler.removeCallbacks(positionTicker);
                serviceBinder.postValue(Boolean.FALSE);
            }

            @Override
            public void onConnectionFailed() {
                serviceBinder.postValue(Boolean.FALSE);
            }
        }, null);
        this.mediaBrowser.connect();
    }

    /** Sends a custom command ("COMMAND_INIT_RADIO_PROVIDER", ...) to the service; dropped while not connected. */
    public void sendCommand(String command, Bundle args) {
        MediaControllerCompat controller = mediaController;
        if (controller != null) {
            controller.sendCommand(command, args, null);
        }
    }
}
