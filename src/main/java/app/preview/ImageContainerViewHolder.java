/*
 * Binds a single-article feed item onto the whole card view and makes a tap on the card open that
 * article.
 */
package app.preview;

import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.article3.ArticleViewHelper;
import app.article3.ParallaxViewHolder;

import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;

import app.flow.FlowListener;

import app.odyssey.Odyssey;

import app.preview.ArticlePreviewLayoutManager;

public final class ImageContainerViewHolder extends ParallaxViewHolder {
    public ImageContainerViewHolder(View itemView) {
        super(itemView);

        itemView.findViewById(R.id.image_container);
    }

    @Override
    public void bindItem(Service service, FeedItem model0, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // This holder expects a plain ArticleItem rather than a group; any other FeedItem fails
        // the cast.
        ArticleItem model = (ArticleItem) model0;

        View it = this.itemView;
        {
            // mask 8: the fourth argument takes its default value
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, it, model.article, null);
        }

        // A fresh listener is set on each bind. It replaces the one left by whatever item this
        // recycled view showed before, so a tap opens the article bound now.
        it.setOnClickListener(new ArticleItemClickListener(listener, model));
    }

    @Override
    public void applyAnyFilter() {
    }

}
