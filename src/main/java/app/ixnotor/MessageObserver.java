/*
 * Shows each error event from the view model as an error dialog on the fragment's activity.
 */
package app.ixnotor;

import androidx.lifecycle.Observer;

import app.service.ErrorDialogs;
import app.service.ErrorEvent;

public final class MessageObserver<T> implements Observer<ErrorEvent> {
    public final IxnotorFragment fragment;

    public MessageObserver(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(ErrorEvent errorEvent) {
        ErrorEvent errorEvent2 = errorEvent;
        // A null value is ignored, so resetting the event shows nothing.
        if (errorEvent2 != null) {
            ErrorDialogs.showErrorEvent(errorEvent2, this.fragment.getActivity());
        }
    }
}
