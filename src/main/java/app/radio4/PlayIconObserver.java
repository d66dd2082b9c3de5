/*
 * When the value is true and both the view and the play button exist, sets the play icon on that
 * button; false changes nothing.
 */
package app.radio4;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

public final class PlayIconObserver<T> implements Observer<Boolean> {
    public final RadioFragment fragment;

    public PlayIconObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        ImageView view;
        View view2 = this.fragment.getView();
        // PauseIconObserver sets the pause icon on this same button.
        if (bool && !(view2 == null || (view = (ImageView) view2.findViewById(R.id.playback_control_play)) == null)) {
            view.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }
}
