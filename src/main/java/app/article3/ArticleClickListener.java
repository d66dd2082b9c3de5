/*
 * Forwards a click on an article view to the flow listener, asking it to open the bound article
 * together with that article's cover image.
 */
package app.article3;

import android.view.View;

import app.article.Article;
import app.flow.FlowListener;

public final class ArticleClickListener implements View.OnClickListener {
    private final Article article;
    private final FlowListener listener;

    public ArticleClickListener(FlowListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        this.listener.openImage(article, article.coverImage);
    }
}
