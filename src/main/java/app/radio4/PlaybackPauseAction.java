/*
 * No-argument Kotlin function, created with arity 0, that asks the view model's transport controls
 * to skip to the previous item and returns Unit. When no transport controls exist it only returns
 * Unit.
 */
package app.radio4;

import android.support.v4.media.session.MediaControllerCompat;

public final class PlaybackPauseAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final RadioFragment fragment;

    @Override
    public Object invoke() {
        MediaControllerCompat.TransportControls transportControls = RadioFragment.requireViewModel(this.fragment).getTransportControls();
        if (transportControls != null) {
            transportControls.skipToPrevious();
        }
        return kotlin.Unit.INSTANCE;
    }

    public PlaybackPauseAction(RadioFragment radioFragment) {
        super(0);
        this.fragment = radioFragment;
    }
}
