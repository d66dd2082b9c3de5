/*
 * An ArticleSelection built for an article, page set and set that, when executed, first closes the
 * actions popup and then passes itself back to the popup as a save request.
 */
package app.articledetails;

import app.article.Article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import app.pageset.PageSet;

import java.util.Set;

import selection.ArticleSelection;

public class DismissAndRemoveAction extends ArticleSelection {

    public final ArticleActionsPopup host;

    /**
     * The article, page set and set go unchanged to ArticleSelection; only the popup is kept here.
     */
    public DismissAndRemoveAction(ArticleActionsPopup articleActionsPopup, Article advertisement, PageSet pageSet, Set set) {
        super(advertisement, pageSet, set);
        this.host = articleActionsPopup;
    }

    /**
     * Dismisses the popup before handing this action to onSaveRequested.
     */
    @Override
    public void execute() {
        this.host.dismiss();
        this.host.onSaveRequested(this);
    }
}
