/*
 * Shows each non-null error event from the observed stream as an error dialog over the fragment's
 * activity; null emissions are ignored.
 */
package accountsettings;

import androidx.lifecycle.Observer;

import app.service.ErrorDialogs;
import app.service.ErrorEvent;

public final class PaymentEventObserver<T> implements Observer<ErrorEvent> {
    public final SettingsFragment fragment;

    public PaymentEventObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ErrorEvent errorEvent) {
        if (errorEvent != null) {
            ErrorDialogs.showErrorEvent(errorEvent, fragment.getActivity());
        }
    }
}
