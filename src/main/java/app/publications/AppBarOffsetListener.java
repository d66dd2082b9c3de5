/*
 * Slides the masthead title sideways in step with how far the app bar has collapsed.
 */
package app.publications;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PublicationDetailsFragment owner;

    public AppBarOffsetListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.owner = publicationDetailsFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // A zero scroll range would divide by zero, so in that case the title is left where it is.
        if (scrollRange != 0) {
            // This is the fraction collapsed, from 0 to 1. For example, offset -150 over range 300
            // gives 0.5, which moves the title half the toolbar offset.
            float alpha = Math.abs(((float) verticalOffset) / ((float) scrollRange));
            TextView textView = this.owner.mastheadView;
            if (textView != null) {
                textView.setTranslationX(((float) this.owner.toolbarOffset) * alpha);
            }
        }
    }
}
