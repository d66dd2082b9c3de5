/*
 * Keeps a search results adapter's publications header in step with the latest publications search
 * resource. A success with newspapers inserts the two header rows at the top once, runs any
 * pending request and adds the load-stories item. An empty success, a failure or an idle state
 * removes the section. Any other resource leaves the adapter untouched.
 */
package app.publications.ui;

import androidx.lifecycle.Observer;

import items.AdapterItem;

import app.feed.items.TypedItem;
import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.Collection;

/**
 * Adds or removes the publications section of the search results depending on whether the
 * search found any newspapers.
 */
public final class SearchResultsObserver2 implements Observer<Resource<PublicationsSearchResult>> {
    public final SearchResultsArticlesAdapter adapter;

    @Override
    public void onChanged(Resource<PublicationsSearchResult> o) {
        Resource resource = (Resource) o;
        if (resource instanceof Resource.Success) {
            Collection<CatalogItem> newspapers = (Collection) ((PublicationsSearchResult) ((Resource.Success) resource).getValue())
                    .getNewspapers().getValue();
            if (newspapers == null || newspapers.isEmpty()) {
                SearchResultsArticlesAdapter.removePublicationsSection(adapter);
            } else {
                SearchResultsArticlesAdapter articlesAdapter = adapter;
                // The header check stops repeated successes from inserting the two rows again.
                if (!articlesAdapter.hasPublicationsHeader()) {
                    articlesAdapter.items.add(0, new AdapterItem(new TypedItem(TypedItem.FeedSectionType.SEARCH_PUBLICATIONS)));
                    articlesAdapter.items.add(1, new AdapterItem(new SearchResultsArticlesView.SearchItemTypeNineteen()));
                    // headerCount and the inserted-range notice must match the two rows added at
                    // positions 0 and 1, or the adapter's positions and what RecyclerView shows
                    // fall out of step.
                    articlesAdapter.headerCount += 2;
                    articlesAdapter.notifyItemRangeInserted(0, 2);
                    // The pending request runs only when the header is newly inserted, not on
                    // later successes.
                    Function0<Unit> pendingRequest = articlesAdapter.pendingRequest;
                    if (pendingRequest != null) {
                        pendingRequest.invoke();
                    }
                }
                // Runs on every non-empty success, whether or not the header was just added.
                SearchResultsArticlesAdapter.addLoadStoriesItem(adapter);
            }
        } else if (resource instanceof Resource.Failure) {
            SearchResultsArticlesAdapter.removePublicationsSection(adapter);
        } else if (resource instanceof Resource.Idle) {
            SearchResultsArticlesAdapter.removePublicationsSection(adapter);
        }
    }

    public SearchResultsObserver2(SearchResultsArticlesAdapter adapter) {
        this.adapter = adapter;
    }
}
