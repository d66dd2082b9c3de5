/*
 * Menu item handler that closes the article actions popup and passes the bound article to the
 * popup listener's onArticleAction.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class ArticleMenuActionOne implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup flow;
    public final Article article;

    public ArticleMenuActionOne(ArticleActionsPopup flow, Article article) {
        this.flow = flow;
        this.article = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        // The popup is closed before the listener is called, so the listener always runs with the
        // popup already dismissed.
        flow.dismiss();
        flow.listener.onArticleAction(article);
    }
}
