/*
 * Unlike SimilarCaptionClickListener, no enabled flag guards the click, so every tap passes the
 * article to the listener's openSimilar.
 */
package app.article3;

import android.view.View;
import android.widget.TextView;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The similar-story count of a card that ArticleViewHelper binds: a click opens the similar articles.
 */
public final class SimilarClickListener implements View.OnClickListener {
    public final Article article;
    public final TextView countView;
    public final FlowListener listener;
    public final TextView captionView;
    public final ArticleItem.Config config;

    /**
     * The count and caption views and the config are only stored; onClick does not read them.
     */
    public SimilarClickListener(Article article, TextView countView, FlowListener listener, TextView captionView, ArticleItem.Config config) {
        this.article = article;
        this.countView = countView;
        this.listener = listener;
        this.captionView = captionView;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        // The listener must be non-null, since it is called without a check.
        listener.openSimilar(article);
    }
}
