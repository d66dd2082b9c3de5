/*
 * Moves the seek bar and the played-time text to each playback position the view model emits.
 */
package app.radio4;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekProgressObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object t) {
        Integer num = (Integer) t;
        int intValue = num.intValue();
        SeekBar seekBar2 = this.fragment.progressBar;
        // Positions above the bar's maximum are dropped, so set the max first. Example: with max
        // 300, 301 is ignored and 300 is shown. With no bar the limit is 0.
        if (intValue <= (seekBar2 != null ? seekBar2.getMax() : 0)) {
            SeekBar seekBar3 = this.fragment.progressBar;
            if (seekBar3 != null) {
                seekBar3.setProgress(num.intValue());
            }
            TextView textView = this.fragment.playedView;
            if (textView != null) {
                textView.setText(RadioFragment.formatTime(this.fragment, num.intValue()));
            }
        }
    }

    public SeekProgressObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
