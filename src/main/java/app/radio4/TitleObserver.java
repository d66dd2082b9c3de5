/*
 * Writes each emitted string into the fragment's positionView, skipping when that view is absent.
 */
package app.radio4;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class TitleObserver<T> implements Observer<String> {
    public final RadioFragment fragment;

    public TitleObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(String str) {
        TextView e = this.fragment.positionView;
        if (e != null) {
            e.setText(str);
        }
    }
}
