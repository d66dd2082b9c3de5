package app.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.article3.ArticleViewHelper;
import app.article3.ParallaxViewHolder;
import app.feed.items.ArticleGroupItem;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;

/**
 * A composite block of the column layouts: the n-th article of the group goes to the slot
 * article(n+1) of the layout. Slots the layout lacks, and slots beyond the group, stay as they are.
 */
public abstract class ArticleGroupViewHolder extends ParallaxViewHolder<FeedItem> {
    private static final int[] SLOTS = {R.id.article1, R.id.article2, R.id.article3, R.id.article4,
            R.id.article5, R.id.article6, R.id.article7, R.id.article8};

    public ArticleGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model0, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        ArticleGroupItem model = (ArticleGroupItem) model0;
        for (int i = 0; i < SLOTS.length && i < model.articles.size(); i++) {
            ViewGroup group = (ViewGroup) itemView.findViewById(SLOTS[i]);
            if (group != null) {
                ArticleItem item = model.articles.get(i);
                ArticleViewHelper.INSTANCE.bindArticleDefault(listener, group, item.article, item.config);
            }
        }
    }
}
