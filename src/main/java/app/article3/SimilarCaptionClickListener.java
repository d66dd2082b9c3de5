/*
 * The click checks only the enabled flag given at construction. The article, both views and the
 * config are stored as fields, but onClick reads only the article and the listener.
 */
package app.article3;

import android.view.View;
import android.widget.TextView;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The caption beside a card's similar-story count (ArticleViewHelper): a click opens the similar
 * articles, only when the card has some.
 */
public final class SimilarCaptionClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final Article article;
    public final TextView countView;
    public final FlowListener listener;
    public final TextView captionView;
    public final ArticleItem.Config config;

    public SimilarCaptionClickListener(boolean enabled, Article article, TextView countView, FlowListener listener, TextView captionView, ArticleItem.Config config) {
        this.enabled = enabled;
        this.article = article;
        this.countView = countView;
        this.listener = listener;
        this.captionView = captionView;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        // When enabled is false the tap is ignored. The listener is not checked for null, so an
        // enabled caption needs a non-null listener.
        if (enabled) {
            listener.openSimilar(article);
        }
    }
}
