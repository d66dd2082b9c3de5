package app.radio4;

import android.support.v4.media.session.MediaControllerCompat;

/**
 * Calls g() on the view model's transport controls. This does nothing while there are no controls.
 */
public final class PlaybackPlayAction extends ym.j_2 implements xm.a_2 {
    public final RadioFragment fragment;

    @Override
    public Object invoke() {
        MediaControllerCompat.e_2 transportControls = RadioFragment.requireViewModel(this.fragment).getTransportControls();
        if (transportControls != null) {
            transportControls.g();
        }
        // Returns this value whether or not the controls existed.
        return lm.m_2.a;
    }

    public PlaybackPlayAction(RadioFragment radioFragment) {
        super(0);
        this.fragment = radioFragment;
    }
}
