/*
 * Opens a themed popup listing the fragment's section items, anchored to its more button, and
 * stores the popup on the fragment.
 */
package app.publications;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import app.list.ThemedListPopupWindow;
import app.menu.MenuListAdapter;

public final class PopupClickListener implements View.OnClickListener {
    public final ImageButton button;
    public final PublicationDetailsFragment fragment;

    public PopupClickListener(ImageButton imageButton, PublicationDetailsFragment publicationDetailsFragment) {
        this.button = imageButton;
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onClick(View v) {
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        // The popup and its adapter both take the clicked button's context.
        ThemedListPopupWindow popup = ThemedListPopupWindow.create(this.button.getContext());
        popup.setAdapter(new MenuListAdapter(this.button.getContext(), this.fragment.sectionItems));
        popup.setAnchorView(this.fragment.moreButton);
        popup.setDropDownGravity(Gravity.CENTER_VERTICAL);
        popup.show();
        // Keeping this reference lets other code, such as the item click listener, dismiss this
        // popup later.
        publicationDetailsFragment.popupWindow = popup;
    }
}
