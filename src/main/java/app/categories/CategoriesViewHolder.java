/*
 * Binds a category list row of the feed: each bind casts the item to CategoryListItem, hands its
 * categories and label to the CategoriesView, and routes that view's clicks to the flow listener
 * through a new CategoryListener.
 */
package app.categories;

import android.view.View;

import app.article3.ParallaxViewHolder;
import app.feed.items.CategoryListItem;
import app.feed.items.FeedItem;
import app.flow.FlowListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.CategoriesView;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.odyssey.Odyssey;

import kotlin.jvm.internal.Intrinsics;

import app.preview.ArticlePreviewLayoutManager;

public final class CategoriesViewHolder extends ParallaxViewHolder<FeedItem> {
    public final CategoriesView categoriesView;

    @Override // app.article3.BlockViewHolder
    public void release() {
    }

    @Override // app.article3.BlockViewHolder
    public void bindItem(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode smartFlowMode) {
        // The item must be a CategoryListItem; any other FeedItem type fails this cast with
        // ClassCastException before any null check runs.
        CategoryListItem categoryListItem = (CategoryListItem) feedItem;
        // Service, model, listener, layout manager and mode must be non-null; odyssey is neither
        // checked nor used.
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(categoryListItem, "model");
        Intrinsics.checkNotNullParameter(flowListener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(smartFlowMode, "mode");
        this.categoriesView.showCategories(categoryListItem.categories, categoryListItem.label);
        // A new listener is set on every bind, so a recycled holder routes clicks to the listener
        // from its latest bind.
        this.categoriesView.setListener(new CategoryListener(flowListener));
    }

    public CategoriesViewHolder(View view, CategoriesView categoriesView) {
        super(view);
        this.categoriesView = categoriesView;
    }
}
