package pending;

import java.util.Set;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import app.article.Article;
import app.pageset.PageSet;

/**
 * A collection picker request put off until login: opens the popup's collection dialog again with
 * the same article, ids and page set.
 */
public final class CollectionCallback implements Runnable {

    public final ArticleActionsPopup popup;
    public final Article article;
    public final Set<Integer> ids;
    public final PageSet pageSet;

    public CollectionCallback(ArticleActionsPopup popup, Article article, Set<Integer> ids, PageSet pageSet) {
        this.popup = popup;
        this.article = article;
        this.ids = ids;
        this.pageSet = pageSet;
    }

    @Override
    public void run() {
        popup.showCollectionDialog(article, ids, pageSet);
    }
}
