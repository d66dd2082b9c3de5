/*
 * Writes the remaining playback time emitted by the view model, formatted by
 * RadioFragment.formatTime, into the radio_playback_left text view.
 */
package app.radio4;

import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class LeftTimeObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object t) {
        Integer num = (Integer) t;
        // The text view is looked up from the root view on every change. getView is null before
        // the view is created or after it is destroyed, and then the update is dropped; a null
        // value fails the "left" null check.
        View view2 = this.fragment.getView();
        if (view2 != null) {
            TextView textView = (TextView) view2.findViewById(R.id.radio_playback_left);
            if (textView != null) {
                RadioFragment radioFragment = this.fragment;
                Intrinsics.checkNotNullExpressionValue(num, "left");
                textView.setText(RadioFragment.formatTime(radioFragment, num.intValue()));
            }
        }
    }

    public LeftTimeObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
