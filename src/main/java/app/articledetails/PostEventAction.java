package app.articledetails;

import android.view.View;

import app.article.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

/**
 * The comments item of the article actions popup: the popup swaps its menu for the article's
 * comments thread (no search term).
 */
public final class PostEventAction implements MenuItem2.MenuItemClickListener {
    public final ArticleActionsPopup popup;
    public final Article source;

    public PostEventAction(ArticleActionsPopup popup, Article article) {
        this.popup = popup;
        this.source = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        popup.shareArticle(source, null);
    }
}
