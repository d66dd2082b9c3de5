/*
 * Click handler that fast-forwards through the view model's transport controls. It then calls play
 * when the view model reports playback as inactive, so a fast-forward also resumes a paused
 * player.
 */
package app.radio4;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import java.util.Objects;

import app.media.duration.InstanceRegistry;
import playerui.PlayerViewModel;

public final class StopClickListener implements View.OnClickListener {
    public final RadioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerViewModel requireViewModel = RadioFragment.requireViewModel(this.fragment);
        Objects.requireNonNull(requireViewModel);
        InstanceRegistry instanceRegistry = InstanceRegistry.instance;
        if (InstanceRegistry.findService("radio") != null) {
            throw null;
        }
        MediaControllerCompat.TransportControls transportControls = requireViewModel.getTransportControls();
        if (transportControls != null) {
            transportControls.fastForward();
        }
        // When playback is already active, play is not sent; a missing controller skips both
        // calls.
        if (!requireViewModel.playbackActive) {
            MediaControllerCompat.TransportControls transportControls2 = requireViewModel.getTransportControls();
            if (transportControls2 != null) {
                transportControls2.play();
            }
        }
    }

    public StopClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
