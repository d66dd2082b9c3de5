/*
 * Handles a tap on a menu item by first closing the fragment's open popup menu, if there is one,
 * and then passing the fragment's more button to its more-click handler.
 */
package app.publications;

import android.view.View;
import android.widget.ImageButton;

import kotlin.jvm.internal.Intrinsics;
import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;

public final class ActionItemClickListener implements MenuItem2.MenuItemClickListener {
    public final PublicationDetailsFragment fragment;

    public ActionItemClickListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onItemClick(View view, MenuItem2 item, int position) {
        if (this.fragment.popupWindow != null) {
            ThemedListPopupWindow themedListPopupWindow = this.fragment.popupWindow;
            if (themedListPopupWindow != null) {
                themedListPopupWindow.dismiss();
            }
        }
        ImageButton imageButton = this.fragment.moreButton;
        // The more button must already be bound, because a null reference makes this check throw
        // before the handler runs.
        Intrinsics.checkNotNull(imageButton);
        PublicationDetailsFragment.onMoreClicked(this.fragment, imageButton);
    }
}
