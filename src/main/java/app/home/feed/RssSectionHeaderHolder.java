/*
 * Section header row for RSS sections in the home feed, created by FeedAdapter for view type 18.
 * Binding checks every argument except odyssey for null, binds the header for the model's type
 * with the flow listener, and for toggle items also picks the icon from the toggle's state.
 */
package app.home.feed;

import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode;

import kotlin.jvm.internal.Intrinsics;
import app.article3.FeedSectionHeaderViewHolder;
import app.feed.items.TypedItem;
import app.flow.FlowListener;
import app.listing.ToggleListingItem;

import app.odyssey.Odyssey;

import app.preview.ArticlePreviewLayoutManager;

public final class RssSectionHeaderHolder extends FeedSectionHeaderViewHolder {

    public RssSectionHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(Service service, TypedItem model,
                     FlowListener flowListener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowMode smartFlowMode) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(flowListener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(smartFlowMode, "mode");
        bindSection(model.type, flowListener);
        if (model instanceof ToggleListingItem) {
            // Only an enabled value equal to Boolean.TRUE passes 0; both false and null show the
            // menu icon.
            setIconResource(Intrinsics.areEqual(((ToggleListingItem) model).enabled, Boolean.TRUE) ? 0 : R.drawable.ic_menu_24dp);
        }
    }
}
