/*
 * Feeds article search results into SearchResultsArticlesAdapter, with one branch for each
 * Resource state. Success appends either a first page or a further page. Cached shows cached
 * articles or three loading placeholders. Failure and Idle reset the layout and mark stories as
 * absent, and Failure also shows a network-error toast. Several branches wrap refreshLayout in
 * updating set to true and then false, so the adapter can tell that layout pass apart from others.
 * When publications are shown alongside articles, the Success, Cached and Failure branches remove
 * the load-stories row first.
 */
package app.publications.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import app.di.AppComponent2;
import app.feed.items.FeedItem;
import items.LoadingItem;
import app.service.Resource;
import toast.ToastUtils;
import app.search.HomeScreenContract;

import java.util.List;

public final class SearchResultsObserver implements Observer<Resource<ArticlesSearchResult>> {
    public final SearchResultsArticlesAdapter adapter;

    public SearchResultsObserver(SearchResultsArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Resource<ArticlesSearchResult> result) {
        Resource result2 = (Resource) result;
        if (result2 instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) result2;
            // Results for which isQueryMatching is false are dropped with no change to the
            // adapter.
            if (this.adapter.isQueryMatching((ArticlesSearchResult) success.getValue())) {
                if (this.adapter.showPublications) {
                    SearchResultsArticlesAdapter.removeLoadStoriesItem(this.adapter);
                }

                this.adapter.updating = true;
                this.adapter.refreshLayout();
                this.adapter.updating = false;
                int start = ((ArticlesSearchResult) success.getValue()).getStartOffset();
                List<FeedItem> items = ((ArticlesSearchResult) success.getValue()).getItems();
                // A start offset of zero, or an adapter that isFullyLoaded reports as loaded,
                // takes the whole item list; otherwise the result is handled as a further page.
                if (start == 0 || SearchResultsArticlesAdapter.isFullyLoaded(this.adapter)) {
                    if (items != null && !items.isEmpty()) {
                        SearchResultsArticlesAdapter.updateStories(this.adapter, true);
                        int size = this.adapter.mData.size();
                        // addStoriesHeader returns the number of header rows it adds, and that
                        // count joins items.size() in one insert notice that starts at the old
                        // size.
                        int stories = SearchResultsArticlesAdapter.addStoriesHeader(this.adapter);
                        this.adapter.mData.addAll(SearchResultsArticlesAdapter.applyQueryFilter(this.adapter, items));
                        this.adapter.notifyItemRangeInserted(size, stories + items.size());
                        this.adapter.isLoading = false;
                    } else {
                        // An empty or null list marks stories as absent and sets isLoading to
                        // true.
                        SearchResultsArticlesAdapter.updateStories(this.adapter, false);
                        this.adapter.isLoading = true;
                    }
                } else if (items != null && items.size() > start) {
                    // A further page: only the items past the start offset are new.
                    int size = this.adapter.mData.size();
                    // Example: a start of 20 with 30 items appends items 20 to 29, so ten rows are
                    // inserted at the old end of the list.
                    List<FeedItem> newItems = items.subList(start, items.size());
                    this.adapter.mData.addAll(SearchResultsArticlesAdapter.applyQueryFilter(this.adapter, newItems));
                    this.adapter.notifyItemRangeInserted(size, newItems.size());
                    // Analytics fire only when the host's selected category equals the type this
                    // adapter shows, which is All when publications are shown and Articles
                    // otherwise. The reported count is the full list size, not just the new page.
                    SearchPagerAdapter.SearchResultType currentType;
                    if (this.adapter.showPublications) {
                        currentType = SearchPagerAdapter.SearchResultType.All;
                    } else {
                        currentType = SearchPagerAdapter.SearchResultType.Articles;
                    }

                    HomeScreenContract host = (HomeScreenContract) this.adapter.hostRef.get();
                    LiveData selectedCategory;
                    SearchPagerAdapter.SearchResultType selectedType;
                    if (host != null && (selectedCategory = host.getSelectedCategory()) != null) {
                        selectedType = (SearchPagerAdapter.SearchResultType) selectedCategory.getValue();
                    } else {
                        selectedType = null;
                    }

                    if (selectedType == currentType) {
                        AppComponent2.getInstance().analyticsTracker.trackSearchResults(items.size(), this.adapter.showPublications);
                    }
                } else {
                    // A further-page result with no items past the start offset adds nothing and
                    // sets isLoading to true.
                    this.adapter.isLoading = true;
                }
            }
        } else if (result2 instanceof Resource.Cached) {
            if (this.adapter.showPublications) {
                SearchResultsArticlesAdapter.removeLoadStoriesItem(this.adapter);
                int size = this.adapter.mData.size();
                int storiesCount = SearchResultsArticlesAdapter.addStoriesHeader(this.adapter);
                // Header rows are announced only when addStoriesHeader actually added some.
                if (storiesCount > 0) {
                    this.adapter.notifyItemRangeInserted(size, storiesCount);
                }
            }

            // If there are cached articles, they are appended only when isFullyLoaded reports
            // true, and finishLoading runs either way. With none, three LoadingItem placeholders
            // are appended, e.g. a list of 2 rows becomes 5 and rows 2 to 4 are announced.
            if (!this.adapter.getArticles().isEmpty()) {
                if (SearchResultsArticlesAdapter.isFullyLoaded(this.adapter)) {
                    List<FeedItem> items = this.adapter.getArticles();
                    int size = this.adapter.mData.size();
                    int stories = SearchResultsArticlesAdapter.addStoriesHeader(this.adapter);
                    this.adapter.mData.addAll(SearchResultsArticlesAdapter.applyQueryFilter(this.adapter, items));
                    this.adapter.notifyItemRangeInserted(size, items.size() + stories);
                }

                this.adapter.finishLoading();
            } else {
                this.adapter.mData.add(new LoadingItem());
                this.adapter.mData.add(new LoadingItem());
                this.adapter.mData.add(new LoadingItem());
                this.adapter.notifyItemRangeInserted(this.adapter.mData.size() - 3, 3);
            }
        } else if (result2 instanceof Resource.Failure) {
            if (this.adapter.showPublications) {
                SearchResultsArticlesAdapter.removeLoadStoriesItem(this.adapter);
            }

            this.adapter.updating = true;
            this.adapter.refreshLayout();
            this.adapter.updating = false;
            SearchResultsArticlesAdapter.updateStories(this.adapter, false);
            // Failure resets the layout the same way as Idle, and also shows a network-error toast
            // through the application context.
            ToastUtils.show(AppComponent2.getInstance().appContext, R.string.error_network_error, AppComponent2.getInstance().appContext, 1);
        } else if (result2 instanceof Resource.Idle) {
            this.adapter.updating = true;
            this.adapter.refreshLayout();
            this.adapter.updating = false;
            SearchResultsArticlesAdapter.updateStories(this.adapter, false);
        }

    }
}
