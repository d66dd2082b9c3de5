package selection;

import android.view.View;

import java.util.Set;

import app.article.Article;
import app.menu.MenuItem2;
import app.pageset.PageSet;

/**
 * A save choice of the article actions popup, bound when the menu is built: an article (or none,
 * for the popup's own issue), its page set and the chosen ids. Clicking its menu item executes it.
 */
public abstract class ArticleSelection implements MenuItem2.MenuItemClickListener {

    public final Article article;
    public final PageSet pageSet;
    public final Set ids;

    protected ArticleSelection(Article article, PageSet pageSet, Set ids) {
        this.article = article;
        this.pageSet = pageSet;
        this.ids = ids;
    }

    public abstract void execute();

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        execute();
    }
}
