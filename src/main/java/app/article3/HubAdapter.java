package app.article3;

import android.view.View;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The "comments" caption beside an article card's comment count: a click shows the comments, only
 * when comments are enabled for the card.
 */
public final class HubAdapter implements View.OnClickListener {
    public final boolean enabled;
    public final Article article;
    public final FlowListener listener;

    public HubAdapter(boolean enabled, ArticleCardViewHolder holder, Article article, FlowListener listener, ArticleItem.Config config) {
        this.enabled = enabled;
        this.article = article;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (enabled) {
            listener.showComments(article, null);
        }
    }
}
