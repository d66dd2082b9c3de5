/*
 * Menu item handler that closes the article actions popup and forwards the article, with the
 * popup's anchor view, to onArticleAnchoredAction.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class ArticleMenuActionTwo implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup flow;
    public final Article article;

    public ArticleMenuActionTwo(ArticleActionsPopup popup, Article article1) {
        this.flow = popup;
        this.article = article1;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        flow.dismiss();
        // The anchor view is read from the popup after dismissal and given to the listener for its
        // own placement.
        flow.listener.onArticleAnchoredAction(article, flow.anchorView);
    }
}
