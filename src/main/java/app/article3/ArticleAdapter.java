package app.article3;

import app.article.Article;
import app.flow.FlowListener;

/**
 * The status-line action of an article card whose article has neither an author nor an issue: it
 * reports the article's action to the flow.
 */
public final class ArticleAdapter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ArticleCardViewHolder holder;
    public final Article article;
    public final FlowListener listener;

    public ArticleAdapter(ArticleCardViewHolder holder, Article article, FlowListener listener) {
        super(0);
        this.holder = holder;
        this.article = article;
        this.listener = listener;
    }

    @Override
    public Object invoke() {
        listener.onArticleAction(article, null);
        return kotlin.Unit.INSTANCE;
    }
}
