/*
 * Reacts to an interests result in one of two modes picked by the constructor. With a
 * SearchPagerAdapter, a Success passes its list to the pager as the Interests results and anything
 * else is ignored. With a SearchResultsArticlesAdapter, the observer edits that adapter's mData. A
 * non-empty Success makes sure an interests header and an interests item sit after any
 * publications header, adds their count to headerCount, notifies the inserted range and then asks
 * for the load-stories item. An empty Success, a Failure or an Idle removes the interests section.
 */
package app.publications.ui;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import app.service.Resource;

import app.feed.items.TypedItem;
import items.AdapterItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class InterestsObserver<T> implements Observer<T> {
    public final SearchPagerAdapter adapter;
    // Set instead of adapter when this observer keeps the interests header and interests item in
    // the article results list in step with the interests result.
    public final SearchResultsArticlesAdapter articlesAdapter;

    public InterestsObserver(SearchPagerAdapter adapter) {
        this.adapter = adapter;
        this.articlesAdapter = null;
    }

    public InterestsObserver(SearchResultsArticlesAdapter adapter) {
        this.adapter = null;
        this.articlesAdapter = adapter;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(T t) {
        // Only one adapter field is non-null, so this check decides the mode; a null value here
        // matches no Resource case and changes nothing.
        if (this.articlesAdapter != null) {
            updateArticlesAdapter((Resource) t);
            return;
        }
        Resource resource = (Resource) t;
        if (resource != null && (resource instanceof Resource.Success)) {
            SearchPagerAdapter.updateItems(this.adapter, (List) ((Resource.Success) resource).getValue(), SearchPagerAdapter.SearchResultType.Interests);
        }
    }

    private void updateArticlesAdapter(Resource result) {
        if (result instanceof Resource.Success) {
            Collection interests = (Collection) ((Resource.Success) result).getValue();
            boolean isEmpty = interests == null || interests.isEmpty();
            if (isEmpty) {
                SearchResultsArticlesAdapter.removeInterestsSection(this.articlesAdapter);
            } else {
                SearchResultsArticlesAdapter adapter = this.articlesAdapter;
                // Interests rows go after the first two positions when a publications header is
                // present, otherwise at the top of the list.
                int paddingOffset = 0;
                if (adapter.hasPublicationsHeader()) {
                    paddingOffset = 2;
                }

                List<AdapterItem> data = adapter.mData;
                Intrinsics.checkNotNullExpressionValue(data, "mData");
                boolean interestsHeaderNotFound = true;
                if (!data.isEmpty()) {
                    Iterator<AdapterItem> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        if (adapter.isInterestsHeader(iterator.next())) {
                            interestsHeaderNotFound = false;
                            break;
                        }
                    }
                }

                int insertedCount = 0;
                // Header and item are each added only when missing, so repeated Success values do
                // not duplicate them.
                if (interestsHeaderNotFound) {
                    adapter.mData.add(paddingOffset, new AdapterItem(new TypedItem(TypedItem.FeedSectionType.SEARCH_INTERESTS)));
                    insertedCount = 1;
                }

                List<AdapterItem> items = adapter.mData;
                Intrinsics.checkNotNullExpressionValue(items, "mData");
                boolean interestsItemNotFound = true;
                if (!items.isEmpty()) {
                    Iterator<AdapterItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        if (adapter.isInterestsItem(iterator.next())) {
                            interestsItemNotFound = false;
                            break;
                        }
                    }
                }

                if (interestsItemNotFound) {
                    adapter.mData.add(paddingOffset + 1, new AdapterItem(new SearchResultsArticlesView.SearchItemTypeTwentyOne()));
                    ++insertedCount;
                }

                adapter.headerCount += insertedCount;
                // Example: with a publications header and neither row present, rows land at 2 and
                // 3 and the call is notifyItemRangeInserted(2, 2). With the interests header
                // already there only the item is added, giving (3, 1); with both present the count
                // is 0.
                adapter.notifyItemRangeInserted(interestsHeaderNotFound ? paddingOffset : paddingOffset + 1, insertedCount);
                // Runs after every non-empty Success, whether or not rows were inserted.
                SearchResultsArticlesAdapter.addLoadStoriesItem(this.articlesAdapter);
            }
        } else if (result instanceof Resource.Failure) {
            SearchResultsArticlesAdapter.removeInterestsSection(this.articlesAdapter);
        } else if (result instanceof Resource.Idle) {
            SearchResultsArticlesAdapter.removeInterestsSection(this.articlesAdapter);
        }
    }
}
