package app.article3;

import android.view.View;

import app.article.Article;
import app.flow.FlowListener;
import promo.PromoData;

/**
 * The menu button of an article card: a click asks the flow for the article's menu at the button
 * (for a page set card: the page set's actions).
 */
public final class ContextMenuClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final Article article;

    /** Set for a page set card (then article is null). */
    public final PromoData promo;
    public final PageSetViewHolder holder;

    public ContextMenuClickListener(FlowListener listener, Article article) {
        this.listener = listener;
        this.article = article;
        this.promo = null;
        this.holder = null;
    }

    /** The menu button of a page set card: a click asks the flow for the page set's actions at the button. */
    public ContextMenuClickListener(PageSetViewHolder holder, FlowListener listener, PromoData promo) {
        this.listener = listener;
        this.article = null;
        this.promo = promo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (promo != null) {
            listener.onItemClick(OpenPageSetListener.pageSetOf(promo.pageSetId, holder.service), view);
            return;
        }
        listener.onArticleMenu(article, view);
    }
}
