/*
 * Holder for the no-bookmarks placeholder row that FeedAdapter creates for view type 1003, typed
 * for a loading listing item. Binding only enforces that service, model, listener, layout manager
 * and mode are non-null, leaving odyssey unchecked; nothing is drawn from the model, and release
 * has nothing to free.
 */
package app.home.feed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.article3.ParallaxViewHolder;
import app.flow.FlowListener;
import app.listing.LoadingListingItem;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode;

import app.odyssey.Odyssey;

import app.preview.ArticlePreviewLayoutManager;

public final class NoBookmarksHolder extends ParallaxViewHolder<LoadingListingItem> {

    public NoBookmarksHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(Service service, LoadingListingItem model, FlowListener flowListener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowMode smartFlowMode) {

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
