/*
 * Seeks playback when the user drags the seek bar; the start and stop tracking callbacks do
 * nothing. Changes that come from code, such as SeekProgressObserver calling setProgress, are
 * ignored, so playback updates do not feed back into seeks.
 */
package app.radio4;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import playerui.PlayerViewModel;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final RadioFragment fragment;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public SeekBarChangeListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user (fromUser true) seek. Example: progress 90 seeks to 90000
        // ms. The product is an int before the cast, so it stays exact up to 2,147,483 seconds.
        if (z) {
            PlayerViewModel requireViewModel = RadioFragment.requireViewModel(this.fragment);
            // Progress is kept in seconds, the controller seeks in milliseconds
            int i2 = i * 1000;
            MediaControllerCompat.TransportControls transportControls = requireViewModel.getTransportControls();
            if (transportControls != null) {
                transportControls.seekTo((long) i2);
            }
        }
    }
}
