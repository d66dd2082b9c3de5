/*
 * Sets the seek bar maximum to each duration the view model emits; a null duration fails the
 * "duration" null check.
 */
package app.radio4;

import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class SeekMaxObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        Integer num = (Integer) o;
        SeekBar seekBar = this.fragment.progressBar;
        if (seekBar != null) {
            Intrinsics.checkNotNullExpressionValue(num, "duration");
            seekBar.setMax(num);
        }
    }

    public SeekMaxObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
