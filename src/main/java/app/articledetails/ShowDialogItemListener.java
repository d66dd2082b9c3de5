/*
 * Menu action that closes the article actions popup and opens an ArticleDialog for the article
 * given at construction, on the popup's themed context. A new dialog is created on every click.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.ArticleDialog;

import app.menu.MenuItem2;

public class ShowDialogItemListener implements MenuItem2.MenuItemClickListener {

    public final ArticleActionsPopup host;
    public final Article advertisement;

    public ShowDialogItemListener(ArticleActionsPopup articleActionsPopup, Article advertisement) {
        this.host = articleActionsPopup;
        this.advertisement = advertisement;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int index) {
        this.host.dismiss();
        ArticleActionsPopup popup = this.host;
        Article adv = this.advertisement;
        popup.dismiss();
        // The dialog takes popup.themedContext after the popup is dismissed, so that context has
        // to stay valid past dismissal.
        ArticleDialog dialog = new ArticleDialog(popup.themedContext, adv);
        dialog.show();
    }
}
