/*
 * Maps media session playback states onto the view model's playing, paused and buffering flags and
 * its playbackActive field, and tells the reading map helper when playback starts or pauses. Only
 * the library's STATE_NONE (0), STATE_PAUSED (2), STATE_PLAYING (3) and STATE_BUFFERING (6) codes
 * are handled. Any other state returns without changing anything.
 */
package playerui;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.media.duration.InstanceRegistry;

public final class PlaybackStateObserver<T> implements Observer<PlaybackStateCompat> {
    public final PlayerViewModel viewModel;

    public PlaybackStateObserver(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override
    public final void onChanged(PlaybackStateCompat playbackStateCompat) {
        PlaybackStateCompat state = playbackStateCompat;
        PlayerViewModel playerViewModel = this.viewModel;
        Intrinsics.checkNotNullExpressionValue(state, "state");
        Objects.requireNonNull(playerViewModel);
        Intrinsics.checkNotNullParameter(state, "state");
        int stateCode = state.getState();
        if (stateCode != 0) {
            if (!(stateCode == 2 || stateCode == 3)) {
                if (stateCode != 6) {
                    return;
                }
                InstanceRegistry registry = InstanceRegistry.instance;
                // a registered "radio" service makes this fail with a NullPointerException
                if (InstanceRegistry.findService("radio") != null) {
                    throw null;
                }
                // STATE_BUFFERING sets only the buffering flag and leaves playing and paused as
                // they were.
                playerViewModel.buffering.setValue(Boolean.TRUE);
            } else if (stateCode != 2) {
                // This is STATE_PLAYING. playbackActive becomes true, so the next togglePlayback
                // call pauses.
                playerViewModel.playing.setValue(Boolean.TRUE);
                playerViewModel.paused.setValue(Boolean.FALSE);
                playerViewModel.buffering.setValue(Boolean.FALSE);
                playerViewModel.playbackActive = true;
                InstanceRegistry registry = InstanceRegistry.instance;
                if (InstanceRegistry.findService("radio") != null) {
                    throw null;
                }
                playerViewModel.readingMapHelper.onPlaybackStarted();
            } else {
                // This is STATE_PAUSED. playbackActive becomes false, so the next togglePlayback
                // call plays.
                playerViewModel.paused.setValue(Boolean.TRUE);
                playerViewModel.playing.setValue(Boolean.FALSE);
                playerViewModel.buffering.setValue(Boolean.FALSE);
                playerViewModel.playbackActive = false;
                playerViewModel.readingMapHelper.onPlaybackPaused();
            }
        } else {
            // STATE_NONE changes no flags; it only runs the radio service check.
            InstanceRegistry registry = InstanceRegistry.instance;
            if (InstanceRegistry.findService("radio") != null) {
                throw null;
            }
        }
    }
}
