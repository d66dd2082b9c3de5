/*
 * Menu item handler that closes the article actions popup and passes the bound article to the
 * listener's onArticleSecondaryAction.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class ArticleMenuActionThree implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup flow;
    public final Article article;
    
    public ArticleMenuActionThree(ArticleActionsPopup popup, Article article1) {
        this.flow = popup;
        this.article = article1;
    }
    
    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        // Dismissing comes first, so the listener always runs after the popup has closed.
        this.flow.dismiss();
        this.flow.listener.onArticleSecondaryAction(article);
    }
}
