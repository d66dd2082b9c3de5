/*
 * Forwards each click on the action view to the details fragment's view model, which then performs
 * the publication's main action.
 */
package app.publications;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final PublicationDetailsFragment fragment;

    public ActionClickListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onClick(View v) {
        PublicationDetailsFragment.getViewModel(this.fragment).performAction();
    }
}
