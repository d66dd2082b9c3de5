/*
 * Deferred action that, when performed, closes the popup and opens its collections dialog for an
 * article, a page set and a set of pages.
 */
package app.articledetails;

import app.article.Article;
import app.pageset.PageSet;
import app.tasks.PendingAction;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import java.util.Set;

public class ArticleOpenTask extends PendingAction {
    public final ArticleActionsPopup flow;
    
    public ArticleOpenTask(ArticleActionsPopup popup, Article article, PageSet pageSet, Set set) {
        // PendingAction stores these as first, second and third; perform passes them in the
        // dialog's (article, set, page set) order, so its casts depend on this order.
        super(article, pageSet, set);
        this.flow = popup;
    }
    
    @Override
    public void perform() {
        this.flow.dismiss();
        this.flow.showCollectionDialog((Article) first, (Set) third, (PageSet) second);
    }
}
