package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The row for a block type this version cannot show (Integer.MAX_VALUE). Its layout is fixed, so a bind has no item data to show.
 */
public class UnknownBlockViewHolder extends ParallaxViewHolder<FeedItem> {
    public UnknownBlockViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // fixed content: nothing of the item is shown
    }
}
