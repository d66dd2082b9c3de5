/*
 * When the value is true and both the view and the play button exist, sets the pause icon on that
 * button; false changes nothing.
 */
package app.radio4;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

public final class PauseIconObserver<T> implements Observer<Boolean> {
    public final RadioFragment fragment;

    public PauseIconObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        ImageView view;
        View view2 = this.fragment.getView();
        // PlayIconObserver sets the play icon on this same button.
        if (bool && !(view2 == null || (view = (ImageView) view2.findViewById(R.id.playback_control_play)) == null)) {
            view.setImageResource(R.drawable.ic_pause_white_24dp);
        }
    }
}
