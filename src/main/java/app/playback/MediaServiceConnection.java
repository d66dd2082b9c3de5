package app.playback;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;

/**
 * Connection of the player screen to the radio playback service (a media browser service): once
 * connected it holds the media controller, and it reports the connection ({@link #serviceBinder}),
 * the playback state ({@link #browserState}) and the service's request to install a speech
 * language ({@link #playerService}).
 */
public class MediaServiceConnection {

    public static final String EVENT_LANGUAGE_INSTALLATION_REQUESTED = "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED";

    public final Context context;
    public final MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    /** True while connected to the service. */
    public final MutableLiveData<Boolean> serviceBinder = new MutableLiveData<>();
    /** The playback state the service's session reports. */
    public final MutableLiveData<PlaybackStateCompat> browserState = new MutableLiveData<>();
    /** A session event each time the service asks for a missing speech language. */
    public final MutableLiveData<String> playerService = new MutableLiveData<>();

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            browserState.postValue(state);
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            if (EVENT_LANGUAGE_INSTALLATION_REQUESTED.equals(event)) {
                playerService.postValue(event);
            }
        }

        @Override
        public void onSessionDestroyed() {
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
