package app.article3;

import android.view.View;
import android.widget.TextView;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The comment count on an article card: a click shows the article's comments. The holder is null
 * in the form ArticleViewHelper uses.
 */
public final class CommentsClickListener implements View.OnClickListener {
    public final ArticleCardViewHolder holder;
    public final Article article;
    public final FlowListener listener;
    public final ArticleItem.Config config;

    public CommentsClickListener(ArticleCardViewHolder holder, Article article, FlowListener listener, ArticleItem.Config config) {
        this.holder = holder;
        this.article = article;
        this.listener = listener;
        this.config = config;
    }

    /** The form ArticleViewHelper uses: the card's comment count and caption views instead of a holder. */
    public CommentsClickListener(Article article, FlowListener listener, TextView captionView, ArticleItem.Config config, TextView countView) {
        this.holder = null;
        this.article = article;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        listener.showComments(article, null);
    }
}
