package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The row that closes the end of the stream. Its layout is fixed, so a bind has no item data to show.
 */
public class FlowEndViewHolder extends ParallaxViewHolder<FeedItem> {
    public FlowEndViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // fixed content: nothing of the item is shown
    }
}
