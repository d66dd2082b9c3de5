/*
 * Menu action for the article actions popup that closes the popup and then shows an InfoDialog
 * built on the popup's themed context.
 */
package app.articledetails;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import app.menu.MenuItem2;

import dialogs.InfoDialog;

public class InfoDialogListener implements MenuItem2.MenuItemClickListener {

    public final ArticleActionsPopup host;

    public InfoDialogListener(ArticleActionsPopup articleActionsPopup) {
        this.host = articleActionsPopup;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int index) {
        // The popup is closed before the dialog is created, yet the dialog still takes its context
        // from the popup.
        this.host.dismiss();
        InfoDialog dialog = new InfoDialog(this.host.themedContext);
        dialog.show();
    }
}
