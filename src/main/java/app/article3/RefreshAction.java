/*
 * Wraps ArticleFlowViewHolder.refresh as a Kotlin no-argument function, with the holder, article
 * and listener fixed when it is constructed.
 */
package app.article3;

import app.article.Article;
import app.flow.FlowListener;

public final class RefreshAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 
{
    public final ArticleCardViewHolder feed;
    public final Article request;
    public final FlowListener listener;

    public RefreshAction(ArticleCardViewHolder holder, Article article, FlowListener flowListener) {
        // Arity zero matches Function0.
        super(0);
        this.feed = holder;
        this.request = article;
        this.listener = flowListener;
    }

    @Override 
    public Object invoke() {
    	ArticleFlowViewHolder.refresh(this.feed, this.request, this.listener);
    	return kotlin.Unit.INSTANCE;
    }
}
