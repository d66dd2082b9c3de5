package app.radio4;

import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import app.api.o1_2;

/**
 * Writes the remaining time into the left-time label.
 */
public final class LeftTimeObserver<T> implements androidx.lifecycle.s_2 {
    public final RadioFragment fragment;

    @Override
    public void a(Object t) {
        Integer num = (Integer) t;
        View view2 = this.fragment.getView();
        // The label is looked up in the fragment's view on every value. Nothing happens while the
        // fragment has no view.
        if (view2 != null) {
            TextView textView = (TextView) view2.findViewById(R.id.radio_playback_left);
            if (textView != null) {
                RadioFragment radioFragment = this.fragment;
                o1_2.d(num, "left");
                textView.setText(RadioFragment.formatTime(radioFragment, num.intValue()));
            }
        }
    }

    public LeftTimeObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
