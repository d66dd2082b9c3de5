/*
 * Holder for the empty-feed placeholder row that FeedAdapter creates for view type 1004. Binding
 * only enforces that service, model, listener, layout manager and mode are non-null, leaving
 * odyssey unchecked, and draws nothing from the model. The row shows its inflated layout as is,
 * and release has nothing to free.
 */
package app.home.feed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.article3.ParallaxViewHolder;
import app.flow.FlowListener;
import app.listing.PlaceholderListingItem;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode;

import app.odyssey.Odyssey;

import app.preview.ArticlePreviewLayoutManager;

public final class EmptyFeedHolder extends ParallaxViewHolder<PlaceholderListingItem> {

    public EmptyFeedHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(Service service, PlaceholderListingItem model, FlowListener flowListener, Odyssey odyssey,
                         ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowMode smartFlowMode) {

        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(flowListener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(smartFlowMode, "mode");
    }

    @Override
    public void release() {

    }
}
