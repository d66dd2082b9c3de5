/*
 * Ends the radio screen on any emitted value, true or false, after showing a long toast with the
 * no_radio text.
 */
package app.radio4;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

public final class NoRadioObserver<T> implements Observer<Boolean> {
    public final RadioFragment fragment;

    public NoRadioObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        RadioFragment radioFragment = this.fragment;
        Toast.makeText(radioFragment.getActivity(), radioFragment.getString(R.string.no_radio), Toast.LENGTH_LONG).show();
        radioFragment.finish();
    }
}
