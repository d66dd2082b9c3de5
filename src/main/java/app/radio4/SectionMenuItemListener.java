/*
 * Handles a click on one row of the section popup built by SectionMenuClickListener. It closes the
 * popup, then opens the chosen section on the view model's navigator, using the row index i as the
 * section index.
 */
package app.radio4;

import android.view.View;

import app.issue2.BaseNavigator;
import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;
import kotlin.jvm.internal.Intrinsics;
import playerui.PlayerViewModel;

public final class SectionMenuItemListener implements MenuItem2.MenuItemClickListener {
    /**
     * Popup to dismiss on click; a null popup is skipped.
     */
    public final ThemedListPopupWindow popup;
    /**
     * Listener that built the menu; it supplies the fragment and its view model.
     */
    public final SectionMenuClickListener owner;

    @Override // app.menu.MenuItem2.MenuItemClickListener
    public final void onItemClick(View view, MenuItem2 menuItem2, int i) {
        ThemedListPopupWindow themedListPopupWindow = this.popup;
        if (themedListPopupWindow != null) {
            themedListPopupWindow.dismiss();
        }
        PlayerViewModel playerViewModel = this.owner.fragment.viewModel;
        if (playerViewModel != null) {
            BaseNavigator baseNavigator = playerViewModel.content;
            if (baseNavigator != null) {
                baseNavigator.openSection(i);
            }
        } else {
            // A view model that was never set throws UninitializedPropertyAccessException here;
            // the throw after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    public SectionMenuItemListener(ThemedListPopupWindow themedListPopupWindow, SectionMenuClickListener sectionMenuClickListener, View view) {
        this.popup = themedListPopupWindow;
        this.owner = sectionMenuClickListener;
    }
}
