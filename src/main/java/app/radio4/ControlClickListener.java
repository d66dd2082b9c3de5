/*
 * Click handler that makes the player view model toggle playback each time the view is clicked.
 */
package app.radio4;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final RadioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RadioFragment.requireViewModel(this.fragment).togglePlayback();
    }

    public ControlClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
