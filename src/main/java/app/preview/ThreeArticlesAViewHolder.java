/*
 * Binds the first three articles of a group item into slots article1, article2 and article3 of a
 * card. Each uses bindArticleDefault with its own config and the shared flow listener. Slots
 * missing from the inflated layout are skipped.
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

public final class ThreeArticlesAViewHolder extends ParallaxViewHolder {
    public ThreeArticlesAViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model0, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // Throws ClassCastException when handed anything but an ArticleGroupItem.
        ArticleGroupItem model = (ArticleGroupItem) model0;

        ViewGroup group1 = (ViewGroup) itemView.findViewById(R.id.article1);
        // Each index is read only after its slot is found. A two-article list with all three slots
        // present binds two slots, then throws IndexOutOfBoundsException on index 2.
        if (group1 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, group1, model.articles.get(0).article, model.articles.get(0).config);
        }

        ViewGroup group2 = (ViewGroup) itemView.findViewById(R.id.article2);
        if (group2 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, group2, model.articles.get(1).article, model.articles.get(1).config);
        }

        ViewGroup group3 = (ViewGroup) itemView.findViewById(R.id.article3);
        if (group3 != null) {
            ArticleViewHelper.INSTANCE.bindArticleDefault(listener, group3, model.articles.get(2).article, model.articles.get(2).config);
        }
    }

    @Override
    public void applyAnyFilter() {
    }

}
