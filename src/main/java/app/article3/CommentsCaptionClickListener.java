/*
 * Click handler for a card's comments caption that opens the article's comments through the flow
 * listener, but only when the enabled flag given at construction is true.
 */
package app.article3;

import android.view.View;
import android.widget.TextView;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.flow.FlowListener;

/**
 * The "comments" caption of a card that ArticleViewHelper binds: a click shows the comments, only
 * when the card has comments.
 */
public final class CommentsCaptionClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final Article article;
    public final FlowListener listener;
    public final TextView captionView;
    public final ArticleItem.Config config;
    public final TextView countView;

    public CommentsCaptionClickListener(boolean enabled, Article article, FlowListener listener, TextView captionView, ArticleItem.Config config, TextView countView) {
        this.enabled = enabled;
        this.article = article;
        this.listener = listener;
        this.captionView = captionView;
        this.config = config;
        this.countView = countView;
    }

    @Override
    public void onClick(View view) {
        // enabled is fixed when the listener is built, so a card needs a new listener for a change
        // in its comment state to change what a click does.
        if (enabled) {
            listener.showComments(article, null);
        }
    }
}
