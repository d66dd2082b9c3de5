/*
 * Shows either the playback status view or the play button: true shows the status and hides the
 * button, false does the reverse.
 */
package app.radio4;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackControlsObserver<T> implements Observer<Boolean> {
    public final RadioFragment fragment;

    public PlaybackControlsObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        View view;
        View view2;
        // Each lookup is skipped on its own when the fragment has no view or the child is missing.
        View view3 = this.fragment.getView();
        if (!(view3 == null || (view2 = view3.findViewById(R.id.playback_control_status)) == null)) {
            Boolean bool2 = bool;
            Intrinsics.checkNotNullExpressionValue(bool2, "it");
            // INVISIBLE, so the hidden view keeps its layout space.
            view2.setVisibility(bool2.booleanValue() ? View.VISIBLE : View.INVISIBLE);
        }
        View view4 = this.fragment.getView();
        if (!(view4 == null || (view = (ImageView) view4.findViewById(R.id.playback_control_play)) == null)) {
            Boolean bool3 = bool;
            Intrinsics.checkNotNullExpressionValue(bool3, "it");
            // XOR with true negates the value, so the button gets the opposite visibility to the
            // status view; INVISIBLE keeps its space.
            view.setVisibility(bool3.booleanValue() ^ true ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
