/*
 * Menu item handler that closes the article actions popup and asks its listener to remove the
 * bound article.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class RemoveArticleClickListener implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup flow;
    public final Article article;

    public RemoveArticleClickListener(ArticleActionsPopup popup, Article article) {
        this.flow = popup;
        this.article = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        // The popup closes before removal is requested, so the listener never acts while the popup
        // is still showing.
        flow.dismiss();
        flow.listener.removeArticle(article);
    }
}
