/*
 * Menu item handler that adds the bound article to the user's library through LibraryApi while an
 * indeterminate progress dialog is showing.
 */
package app.articledetails;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import app.api.LibraryApi;
import app.article.Article;
import app.callbacks.AddToLibraryResultHandler;
import app.di.AppComponent2;
import app.menu.MenuItem2;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class AddToLibraryClickListener implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup flow;
    public final Article article;

    public AddToLibraryClickListener(ArticleActionsPopup flow, Article article) {
        this.flow = flow;
        this.article = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        // The dialog shows only the processing text, with no title, and is handed to
        // AddToLibraryResultHandler together with this listener.
        Dialog progressDialog = ProgressDialog.show(flow.themedContext, null, flow.themedContext.getString(R.string.dlg_processing), true);
        progressDialog.show();
        // The "added" event is tracked before the request starts, so it is recorded whatever the
        // request's outcome.
        AppComponent2.getInstance().eventTracker.trackArticleEvent(article, "added");
        // The request uses the popup's service and the article's id.
        flow.disposables.a(LibraryApi.addArticle(flow.service, article.id).m(ml.a_2.a()).q(new AddToLibraryResultHandler(this, progressDialog)));
    }
}
