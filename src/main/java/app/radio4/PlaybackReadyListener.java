/*
 * After the auth presenter's load succeeds, starts playback by toggling it, unless
 * ConnectedObserver has already marked the view model initialized; a failed load does nothing.
 */
package app.radio4;

import app.service.AuthPresenter;
import playerui.PlayerViewModel;

public final class PlaybackReadyListener implements AuthPresenter.LoadCallback {
    public final RadioFragment fragment;

    public PlaybackReadyListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onResult(boolean z) {
        if (z) {
            PlayerViewModel requireViewModel = RadioFragment.requireViewModel(this.fragment);
            if (!requireViewModel.initialized) {
                requireViewModel.togglePlayback();
            }
        }
    }
}
