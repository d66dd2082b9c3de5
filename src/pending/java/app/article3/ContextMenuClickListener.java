package app.article3;

import android.view.View;

import app.article.Article;
import app.flow.FlowListener;

/**
 * The menu button of an article card: a click asks the flow for the article's menu at the button.
 */
public final class ContextMenuClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final Article article;

    public ContextMenuClickListener(FlowListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        listener.onArticleMenu(article, view);
    }
}
