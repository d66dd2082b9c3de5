/*
 * A LiveData observer that ignores the boolean it receives. When the details view model holds an
 * error, it clears the error and refreshes the subscribe control's visibility.
 */
package app.publications;

import androidx.lifecycle.Observer;

public final class ClearErrorObserver implements Observer<Boolean> {
    public final PublicationDetailsFragment fragment;

    public ClearErrorObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        Object error = PublicationDetailsFragment.getViewModel(this.fragment).getErrorLiveData().getValue();
        // Nothing changes when no error is set, so repeated signals have no effect.
        if (error != null) {
            PublicationDetailsFragment.getViewModel(this.fragment).getErrorLiveData().setValue(null);
            PublicationDetailsFragment.updateSubscribeVisibility(this.fragment);
        }
    }
}
