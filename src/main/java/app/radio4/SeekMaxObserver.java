package app.radio4;

import android.widget.SeekBar;

import app.api.o1_2;

/**
 * Copies each duration value into the seek bar's maximum.
 */
public final class SeekMaxObserver<T> implements androidx.lifecycle.s_2 {
    public final RadioFragment fragment;

    @Override
    public void a(Object o) {
        Integer num = (Integer) o;
        SeekBar seekBar = this.fragment.progressBar;
        // While the bar is absent the value is dropped, and only a later emission sets the
        // maximum.
        if (seekBar != null) {
            o1_2.d(num, "duration");
            seekBar.setMax(num);
        }
    }

    public SeekMaxObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
