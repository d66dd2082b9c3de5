/*
 * On a tap anywhere on its view, hands the held item's article and that article's cover image to
 * the flow listener's openPage.
 */
package app.preview;

import android.view.View;

import app.feed.items.ArticleItem;

import app.flow.FlowListener;

import app.article.Article;

public final class ArticleItemClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final ArticleItem model;

    public ArticleItemClickListener(FlowListener listener, ArticleItem model) {
        this.listener = listener;
        this.model = model;
    }

    @Override
    public final void onClick(View it) {
        FlowListener flowListener = listener;
        // The article and its cover image are fetched at click time, so the page opened matches
        // what the item holds then.
        Article article = this.model.article;
        flowListener.openPage(article, article.coverImage);
    }
}
