/*
 * Forwards clicks on a view in the publication details screen to
 * PublicationDetailsFragment.onMoreClicked, passing the owning fragment and the clicked view.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {
    public final PublicationDetailsFragment owner;

    @Override
    public final void onClick(View view) {
        PublicationDetailsFragment publicationDetailsFragment = this.owner;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // The static helper is given the fragment explicitly because this listener holds only a
        // reference to it.
        PublicationDetailsFragment.onMoreClicked(publicationDetailsFragment, view);
    }

    public ViewClickListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.owner = publicationDetailsFragment;
    }
}
