package app.categories;

import android.view.View;

import app.article3.BlockViewHolder;
import app.feed.items.CategoryListItem;
import app.feed.items.FeedItem;
import app.flow.FlowListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.CategoriesView;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import ep.odyssey.Odyssey;

import app.api.o1_2;

import preview.ArticlePreviewLayoutManager;

/**
 * Feed row that shows a list of categories. recycle does nothing because bind keeps no state that
 * needs releasing.
 */
public final class CategoriesViewHolder extends BlockViewHolder {
    public final CategoriesView categoriesView;

    @Override // app.article3.BlockViewHolder
    public void recycle() {
    }

    @Override // app.article3.BlockViewHolder
    public void bindItem(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode smartFlowMode) {
        // The item must be a CategoryListItem, or the cast throws ClassCastException.
        CategoryListItem categoryListItem = (CategoryListItem) feedItem;
        o1_2.e(service, "service");
        o1_2.e(categoryListItem, "model");
        o1_2.e(flowListener, "listener");
        o1_2.e(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        o1_2.e(smartFlowMode, "mode");
        this.categoriesView.showCategories(categoryListItem.categories, categoryListItem.label);
        // A new listener is set on every bind, so clicks always reach the flow listener of the
        // latest bind.
        this.categoriesView.setListener(new CategoryListener(flowListener));
    }

    public CategoriesViewHolder(View view, CategoriesView categoriesView) {
        super(view);
        this.categoriesView = categoriesView;
    }
}
