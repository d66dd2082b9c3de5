package app.articledetails;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import menu.MenuItem;

import dialogs.InfoDialog;

public class InfoDialogListener implements MenuItem.MenuItemClickListener {

    public final ArticleActionsPopup host;

    public InfoDialogListener(ArticleActionsPopup articleActionsPopup) {
        this.host = articleActionsPopup;
    }

    /**
     * Dismisses the popup before showing the info dialog on the popup's themed context.
     */
    @Override
    public void onMenuItemClick(View view, MenuItem menuItem, int index) {
        this.host.dismiss();
        InfoDialog dialog = new InfoDialog(this.host.themedContext);
        dialog.show();
    }
}
