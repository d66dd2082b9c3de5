package app.article3;

import android.view.View;

/**
 * Article card of the article_flow_article layout; binds like every ArticleCardViewHolder.
 */
public class ArticleFlowViewHolder extends ArticleCardViewHolder {
    public ArticleFlowViewHolder(View itemView) {
        super(itemView);
    }
}
