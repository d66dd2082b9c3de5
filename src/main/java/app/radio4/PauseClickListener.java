/*
 * Click handler that asks the view model's media transport controls to skip to the previous item.
 * When getTransportControls returns null the click does nothing.
 */
package app.radio4;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

public final class PauseClickListener implements View.OnClickListener {
    public final RadioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaControllerCompat.TransportControls transportControls = RadioFragment.requireViewModel(this.fragment).getTransportControls();
        if (transportControls != null) {
            transportControls.skipToPrevious();
        }
    }

    public PauseClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
