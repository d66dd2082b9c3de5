// Stand-in for androidx.media:media: playback state over the framework PlaybackState.
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

public final class PlaybackStateCompat {
    public static final long ACTION_STOP = PlaybackState.ACTION_STOP;
    public static final long ACTION_PAUSE = PlaybackState.ACTION_PAUSE;
    public static final long ACTION_PLAY = PlaybackState.ACTION_PLAY;
    public static final long ACTION_REWIND = PlaybackState.ACTION_REWIND;
    public static final long ACTION_SKIP_TO_PREVIOUS = PlaybackState.ACTION_SKIP_TO_PREVIOUS;
    public static final long ACTION_SKIP_TO_NEXT = PlaybackState.ACTION_SKIP_TO_NEXT;
    public static final long ACTION_FAST_FORWARD = PlaybackState.ACTION_FAST_FORWARD;
    public static final long ACTION_SEEK_TO = PlaybackState.ACTION_SEEK_TO;
    public static final long ACTION_PLAY_PAUSE = PlaybackState.ACTION_PLAY_PAUSE;
    public static final int STATE_NONE = PlaybackState.STATE_NONE;
    public static final int STATE_STOPPED = PlaybackState.STATE_STOPPED;
    public static final int STATE_PAUSED = PlaybackState.STATE_PAUSED;
    public static final int STATE_PLAYING = PlaybackState.STATE_PLAYING;
    public static final int STATE_FAST_FORWARDING = PlaybackState.STATE_FAST_FORWARDING;
    public static final int STATE_REWINDING = PlaybackState.STATE_REWINDING;
    public static final int STATE_BUFFERING = PlaybackState.STATE_BUFFERING;
    public static final int STATE_ERROR = PlaybackState.STATE_ERROR;

    private final PlaybackState state;

    PlaybackStateCompat(PlaybackState state) {
        this.state = state;
    }

    // Package-private in the library (made by Builder.build()); the app's inlined Builder code calls it.
    public PlaybackStateCompat(int state, long position, long bufferedPosition, float rate, long actions, int errorCode, CharSequence errorMessage,
                               long updateTime, List<CustomAction> customActions, long activeItemId, Bundle extras) {
        // errorCode is not passed on and is lost here, while the library keeps it and returns it
        // from getErrorCode.
        this(frameworkState(state, position, bufferedPosition, rate, actions, errorMessage, updateTime, customActions, activeItemId, extras));
    }

    private static PlaybackState frameworkState(int state, long position, long bufferedPosition, float rate, long actions, CharSequence errorMessage,
                                                long updateTime, List<CustomAction> customActions, long activeItemId, Bundle extras) {
        PlaybackState.Builder builder = new PlaybackState.Builder()
                .setState(state, position, rate, updateTime)
                .setBufferedPosition(bufferedPosition)
                .setActions(actions)
                .setErrorMessage(errorMessage)
                .setActiveQueueItemId(activeItemId)
                .setExtras(extras);
        if (customActions != null) for (CustomAction action : customActions) builder.addCustomAction(action.action);
        return builder.build();
    }

    public static PlaybackStateCompat fromPlaybackState(Object stateObj) {
        return stateObj == null ? null : new PlaybackStateCompat((PlaybackState) stateObj);
    }

    public Object getPlaybackState() {
        return state;
    }

    public int getState() {
        return state.getState();
    }

    public long getPosition() {
        return state.getPosition();
    }

    public float getPlaybackSpeed() {
        return state.getPlaybackSpeed();
    }

    public long getLastPositionUpdateTime() {
        return state.getLastPositionUpdateTime();
    }

    public static final class CustomAction {
        final PlaybackState.CustomAction action;

        CustomAction(PlaybackState.CustomAction action) {
            this.action = action;
        }

        public static final class Builder {
            private final PlaybackState.CustomAction.Builder builder;

            /**
             * This builder has no setExtras or build(), so no CustomAction can be made through it,
             * unlike the library's builder.
             */
            public Builder(String action, CharSequence name, int icon) {
                builder = new PlaybackState.CustomAction.Builder(action, name, icon);
            }
        }
    }

    public static final class Builder {
        private final PlaybackState.Builder builder = new PlaybackState.Builder();

        /**
         * No setters or build() here, unlike the library's builder, which sets state, actions and
         * position and builds a PlaybackStateCompat.
         */
        public Builder() {
        }
    }
}
