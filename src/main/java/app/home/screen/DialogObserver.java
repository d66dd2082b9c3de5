/*
 * Shows each non-null error event it receives as an error dialog, hosted by the onboarding
 * fragment's activity. Null values are skipped.
 */
package app.home.screen;

import androidx.lifecycle.Observer;

import app.service.ErrorDialogs;
import app.service.ErrorEvent;

public final class DialogObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public DialogObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        ErrorEvent errorEvent = (ErrorEvent) obj;
        if (errorEvent != null) {
            // The activity is read when the event arrives, so the dialog uses whichever activity
            // hosts the fragment at that moment.
            ErrorDialogs.showErrorEvent(errorEvent, this.fragment.getActivity());
        }
    }
}
