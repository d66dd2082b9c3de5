package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.Article;
import app.flow.FlowListener;

/**
 * Article card of the article_flow_article layout; binds like every ArticleCardViewHolder.
 */
public class ArticleFlowViewHolder extends ArticleCardViewHolder {
    public ArticleFlowViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The status-line action of a card whose article comes from an issue (RefreshAction): opens
     * that issue. Does nothing when the article has no issue.
     */
    public static void refresh(ArticleCardViewHolder holder, Article article, FlowListener listener) {
        if (article == null || article.issue == null || article.issue.getId() == null) {
            return;
        }
        listener.openNewspaper(NewspaperInfo.fromId(article.issue.getId()), false);
    }
}
