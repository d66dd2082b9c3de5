/*
 * Contract between the home and search screen and its view model. Read-only state arrives as
 * LiveData, mostly wrapped in Resource. The MutableLiveData getters are ones the screen may also
 * write, such as the query, the selected category, the loading flag and the error message.
 * Commands such as retryLoad, resetFilters and clearSelection go the other way. The two default
 * methods only delegate to other methods of the contract.
 */
package app.search;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;

import app.catalog.SearchItem;
import app.catalog.remote.PublicationRepository;
import app.model.Interest;
import app.service.Resource;
import com.evsanor.pressreader.android.core.net.SortOrder;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Map;

public interface HomeScreenContract extends SearchScreenState {
    int getColumnCount();

    List<String> getSelectedIds();

    LiveData<Boolean> getIsEmpty();

    /**
     * This is mutable, so callers can set it as well as observe it.
     */
    androidx.lifecycle.MutableLiveData<Boolean> getShowEmpty();

    String getScreenTitle();

    String getSubtitle();

    void refreshContent();

    void setFilterListener(PublicationRepository.PublicationSort publicationSort);

    void setNetworkRequest(SortOrder networkRequest);

    boolean isBusy();

    boolean isConnected();

    void retryLoad();

    androidx.lifecycle.MutableLiveData<SearchPagerAdapter.SearchResultType> getSelectedCategory();

    void selectItem(Interest interest);

    LiveData<SearchPagerAdapter.SearchResultType> getPublicationItems();

    /**
     * These Resource-wrapped Boolean states let the screen tell a success from a failure of each
     * operation.
     */
    LiveData<Resource<Boolean>> getDeleteState();

    LiveData<Resource<List<SearchItem>>> getSecondaryPublications();

    LiveData<Resource<List<SearchItem>>> getRecentPublications();

    SortOrder getNetworkRequest();

    LiveData<Resource<Boolean>> getDownloadState();

    LiveData<Resource<Boolean>> getAccessState();

    void resetFilters();

    androidx.lifecycle.MutableLiveData<Boolean> getLoadingFlag();

    LiveData<Boolean> getLoadingState();

    void reloadData();

    androidx.lifecycle.MutableLiveData<String> getSearchQuery();

    void setQuery(String str);

    PublicationRepository.PublicationSort getSelectedFilter();

    LiveData<Resource<Boolean>> getPendingState();

    LiveData<Resource<List<Interest>>> getItemsList();

    androidx.lifecycle.MutableLiveData<HomeFeedSection> getHomeFeed();

    LiveData<Resource<ArticlesSearchResult>> getArticlesSearchResult();

    void clearCache();

    void clearSelection();

    Map<String, Parcelable> getSavedStates();

    boolean isExpanded();

    LiveData<Resource<PublicationsSearchResult>> getPublicationsSearchResult();

    /** Message a screen shows once (a toast); set back to null when shown. */
    androidx.lifecycle.MutableLiveData<String> getErrorMessageResource();

    /** The search screen's refresh: the search starts over (reloadContent). */
    default void reload() {
        reloadContent();
    }

    /** Sends the typed query again (while the screen is busy), the article search with it. */
    default void submitQuery() {
        // If updateQuery throws, resetFilters is not reached.
        updateQuery(getQueryText());
        resetFilters();
    }
}
