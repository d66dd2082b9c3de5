package app.search;

import androidx.lifecycle.LiveData;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Operations the search screen uses; FilteredPublicationsViewModel implements them. Both reload and setFilter
 * start a new load.
 */
public interface SearchView2 extends FilterContract {
    void reload();

    String getServiceUrl();

    String getConfigUrl();

    LiveData<Resource<SearchResultVM>> getSearchResult();

    NewspaperFilter getFilter();

    void setFilter(NewspaperFilter newspaperFilter);

    boolean hasMore();

    void loadIssues();

    int initialState = 0;

    /** The retry button of the list: loads the same content again (reload). */
    default void retry() {
        reload();
    }

    /** The list scrolled near its end: the next page (loadIssues). */
    default void loadMore() {
        loadIssues();
    }
}
