/*
 * Builds the collection's article list when the profile state succeeds with a cid. Each non-null
 * update that arrives while the view exists feeds the loading status view. On success the feed and
 * adapter are created once and kept on the fragment, and the recycler view then gets a new grid
 * layout manager and the adapter. Decorations and the toolbar scroll listener are added only while
 * the recycler view is not yet showing that adapter.
 */
package app.collection;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.analytics.DimensionUtils;
import app.di.AppComponent2;
import app.collections.ArticleListAdapter;
import app.feed.decoration.SpacingItemDecoration;
import app.messages.ViewHelpers;
import app.preview.ArticlePreviewLayoutManager;
import app.service.Resource;
import feed.ArticleTextFilter;
import feed.BookmarksFeed;
import feed.FeedProvider;

import java.util.Objects;

public final class CollectionStateObserver<T> implements Observer<T> {
    public final CollectionFragment collection;

    @Override
    public void onChanged(T value) {
        final Resource resource = (Resource) value;
        if (resource != null) {
            final CollectionFragment fragment = collection;
            final View view = fragment.getView();
            // With no view, the update is dropped, because the view references it needs are null.
            if (view != null) {
                ViewHelpers.bindLoadingStatus(resource, fragment.loadingStatusView, null);
                if (resource instanceof Resource.Success) {
                    // A success value is expected to be the cid string that the feed is built for.
                    final String cid = (String) ((Resource.Success) resource).getValue();
                    final RecyclerView recyclerView = fragment.recyclerView;
                    if (recyclerView != null) {
                        final Context context = view.getContext();
                        // The adapter lives on the fragment and survives onDestroyView, so only
                        // the first success builds the feed and adapter.
                        if (fragment.adapter == null) {
                            final Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
                            final Collection selectedCollection = CollectionFragment.getModel(fragment).getCollection();
                            // The feed is stored on the fragment too, because openPage passes it
                            // on when an article is opened.
                            final FeedProvider flowSource = fragment.flowSource = new BookmarksFeed(service, cid, selectedCollection, true, false, 16);
                            final ArticleTextFilter articleTextFilter = new ArticleTextFilter(context);
                            flowSource.listeners.add(articleTextFilter);
                            fragment.adapter = new CollectionFragment.CollectionAdapter(fragment.isTablet, context, fragment, fragment.flowSource);
                        }
                        final TypedValue typedValue = new TypedValue();
                        context.getResources().getValue(R.integer.rss_column_count, typedValue, true);
                        // On phones the spacing uses one column and on tablets the
                        // rss_column_count value; for example, a value of 3 gives
                        // SpacingItemDecoration(3, 0) on a tablet and (1, 0) on a phone.
                        final int rssColumnCount = fragment.isTablet ? typedValue.data : 1;
                        // A recreated recycler view has no adapter yet, so setup runs on it; a
                        // repeated success on the same view skips it, so decorations and listeners
                        // are not added twice.
                        if (recyclerView.getAdapter() != fragment.adapter) {
                            DimensionUtils.setupRecyclerView(recyclerView);
                            recyclerView.addItemDecoration(new SpacingItemDecoration(rssColumnCount, 0));
                            final Toolbar toolbar = Objects.requireNonNull(fragment.toolbar);
                            recyclerView.addOnScrollListener(new CollectionFragment.ToolbarScrollListener(toolbar));
                        }
                        // A new layout manager is made on every success, and the span size lookup
                        // decides how many of the typedValue.data columns each item takes.
                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, typedValue.data);
                        final CollectionFragment.CollectionAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            gridLayoutManager.setSpanSizeLookup(ViewHelpers.createSpanSizeLookup(fragment.isTablet, adapter, typedValue.data));
                        }
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(fragment.adapter);
                        final ArticleListAdapter listAdapter = fragment.adapter;
                        if (listAdapter != null) {
                            // The preview layout manager is replaced with one bound to the current
                            // view's context.
                            listAdapter.previewLayoutManager = new ArticlePreviewLayoutManager(view.getContext(), 0, 0);
                        }
                    }
                }
            }
        }
    }

    public CollectionStateObserver(CollectionFragment collection) {
        this.collection = collection;
    }
}
