/*
 * Retry button handler: each click asks the publications list fragment's view model to retry
 * loading.
 */
package app.publications;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    public final PublicationsListFragment owner;

    public PresenterClickListener(PublicationsListFragment publicationsListFragment) {
        this.owner = publicationsListFragment;
    }

    @Override
    public final void onClick(View v) {
        PublicationsListFragment.viewModelOf(this.owner).retry();
    }
}
