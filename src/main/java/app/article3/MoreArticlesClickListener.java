package app.article3;

import android.view.View;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The "more articles" count on an article card: a click opens the articles similar to this one.
 */
public final class MoreArticlesClickListener implements View.OnClickListener {
    public final ArticleCardViewHolder holder;
    public final Article article;
    public final FlowListener listener;
    public final ArticleItem.Config config;

    public MoreArticlesClickListener(ArticleCardViewHolder holder, Article article, FlowListener listener, ArticleItem.Config config) {
        this.holder = holder;
        this.article = article;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        listener.openSimilar(article);
    }
}
