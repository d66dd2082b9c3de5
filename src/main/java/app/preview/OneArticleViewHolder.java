/*
 * Binds the first article of a group item into the card's only slot, article1. It goes through
 * bindArticle with an extra literal argument and the entry's own config.
 */
package app.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.article3.ArticleViewHelper;
import app.article3.ParallaxViewHolder;

import app.feed.items.ArticleGroupItem;
import app.feed.items.FeedItem;

import app.flow.FlowListener;

import app.odyssey.Odyssey;

import app.preview.ArticlePreviewLayoutManager;

public final class OneArticleViewHolder extends ParallaxViewHolder {
    public OneArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model0, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // Throws ClassCastException unless the model is an ArticleGroupItem.
        ArticleGroupItem model = (ArticleGroupItem) model0;

        ViewGroup group1 = (ViewGroup) itemView.findViewById(R.id.article1);
        // If the layout has no article1, the card stays unbound and the list is never read. An
        // empty list therefore fails only when the slot exists.
        if (group1 != null) {
            ArticleViewHelper.INSTANCE.bindArticle(listener, group1, model.articles.get(0).article, 10, model.articles.get(0).config);
        }
    }

    @Override
    public void applyAnyFilter() {
    }

}
