/*
 * Binds one article item onto the whole card and attaches a card click listener, which opens the
 * article's page with its cover image.
 */
package app.preview;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.article3.ArticleViewHelper;
import app.article3.ParallaxViewHolder;

import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;

import app.flow.FlowListener;

import app.odyssey.Odyssey;

import app.preview.ArticlePreviewLayoutManager;

public final class SingleItemViewHolder extends ParallaxViewHolder {
    public SingleItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model0, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // Any FeedItem other than an ArticleItem fails this cast with ClassCastException.
        ArticleItem model = (ArticleItem) model0;

        View it = this.itemView;
        {
            // mask 8: the fourth argument takes its default value
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, it, model.article, null);
        }

        // Set again on each bind so a recycled view never keeps the click target of the item it
        // showed earlier.
        it.setOnClickListener(new ArticleCardClickListener(listener, model));
    }

    @Override
    public void applyAnyFilter() {
    }

}
