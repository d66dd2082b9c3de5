/*
 * Menu action that asks for confirmation before deleting an article from the actions popup. A
 * click dismisses the popup, then shows a confirmation dialog themed from the popup's context;
 * Cancel only closes the dialog, and Yes hands the popup and article to DeleteConfirmListener.
 */
package app.articledetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.article.Article;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.DeleteConfirmListener;

import app.menu.MenuItem2;

public class DeletePostListener implements MenuItem2.MenuItemClickListener {

    public final ArticleActionsPopup host;
    public final Article advertisement;

    public DeletePostListener(ArticleActionsPopup articleActionsPopup, Article advertisement) {
        this.host = articleActionsPopup;
        this.advertisement = advertisement;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int index) {
        // The popup is dismissed before the dialog is built, yet the dialog still takes
        // popup.themedContext, so that context has to stay usable after dismissal.
        this.host.dismiss();
        ArticleActionsPopup popup = this.host;
        Article adv = this.advertisement;
        AlertDialog.Builder builder = new AlertDialog.Builder(popup.themedContext,
                R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.delete_post_confirmation);
        // The dialog can also be closed with the back key, which triggers neither button listener.
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel,
                new DismissDialogListener(popup));
        builder.setPositiveButton(R.string.btn_yes, new DeleteConfirmListener(popup, adv));
        builder.show();
    }
}
