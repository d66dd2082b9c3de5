/*
 * Forwards pages picked in the page set context view to the article actions popup.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public class PageSetContextCallback implements CreatePageSetContextView.Callback {
    public final ArticleActionsPopup flow;
    
    public PageSetContextCallback(ArticleActionsPopup flow) {
        this.flow = flow;
    }

    /** The picked pages go to the popup's collections dialog. */
    @Override
    public void onSaveToCollection(java.util.Set<Integer> pages, app.pageset.PageSet pageSet) {
        // The article is null because the selection is a set of pages from a page set rather than
        // a single article.
        flow.showCollectionDialog(null, pages, pageSet);
    }
}
