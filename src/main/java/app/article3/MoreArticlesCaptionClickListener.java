package app.article3;

import android.view.View;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The caption beside the "more articles" count: a click opens the similar articles, only when they
 * can be opened for the card.
 */
public final class MoreArticlesCaptionClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final Article article;
    public final FlowListener listener;

    public MoreArticlesCaptionClickListener(boolean enabled, ArticleCardViewHolder holder, Article article, FlowListener listener, ArticleItem.Config config) {
        this.enabled = enabled;
        this.article = article;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (enabled) {
            listener.openSimilar(article);
        }
    }
}
