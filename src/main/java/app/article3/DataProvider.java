package app.article3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The debug string block (type 2147483646): shows the block as text, its title in the first row
 * and the item itself (its type, id and string form) in the second.
 */
public class DataProvider extends ParallaxViewHolder<FeedItem> {
    public DataProvider(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(Service service, FeedItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        ViewGroup root = (ViewGroup) itemView;
        String title = model.getTitle();
        ((TextView) root.getChildAt(0)).setText(title != null ? title : "");
        ((TextView) root.getChildAt(1)).setText(model.getViewType() + " #" + model.getItemId() + ": " + model);
    }
}
