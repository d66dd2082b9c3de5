package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import app.catalog5.IssueDatesLoader;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.Date;
import java.util.List;

/**
 * View model contract for a publications screen. Members typed MutableLiveData can be written by
 * callers as well as observed. Members typed plain LiveData can only be observed through this
 * interface.
 */
public interface PublicationDetailsContract {
    int getCount();

    LiveData<Boolean> getHeaderVisible();

    MutableLiveData<Boolean> getSearchStarted();

    MutableLiveData<Boolean> getFollowing();

    MutableLiveData<Resource<String>> getErrorMessage();

    LiveData<Resource<List<CatalogItem>>> getSearchResults();

    IssueDatesLoader getTracker();

    MutableLiveData<Boolean> getLoading();

    MutableLiveData<Service> getServiceState();

    MutableLiveData<Service> getSelectedService();

    Date getLastUpdated();

    boolean hasMorePages();

    boolean isOffline();

    boolean isFollowing();

    boolean isSubscribed();

    boolean isCompact();

    boolean isNetworkAvailable();

    void loadMore();

    void refresh();

    void reloadContent();

    /** Same as refresh (the details screen's name): reads the title and its issues again. */
    default void reload() {
        refresh();
    }

    /** Same as getErrorMessage (the details screen's name). */
    default MutableLiveData<Resource<String>> getErrorLiveData() {
        return getErrorMessage();
    }

    void setCompact(boolean compact);

    void setSearchStarted(boolean started);

    void clearResults();

    LiveData<CatalogItem> getSelectedNewspaper();

    LiveData<FavoriteStatus> getFavoriteStatus();

    LiveData<Boolean> getCanLoadMore();

    LiveData<Boolean> getRefreshing();

    LiveData<List<HubItem.Newspaper>> getHubNewspapers();

    LiveData<List<HubItem.Newspaper>> getRecentNewspapers();

    MutableLiveData<String> getQueryText();

    String getCid();

    String getTitle();

    String getSubtitle();

    LiveData<Resource<List<CatalogItem>>> getPublicationsResult();

    Service getService();

    // The details screen's names for the follow flow (follow -> auto-download prompt -> open issue).

    /** The follow button: follows the publication when it is not followed, else unfollows it (= reloadContent). */
    default void performAction() {
        reloadContent();
    }

    /** Fires after a follow when the publication has supplements (= getSearchStarted). */
    default MutableLiveData<Boolean> getAutoDownloadPrompt() {
        return getSearchStarted();
    }

    /** The answer to the auto-download prompt (= setSearchStarted). */
    default void setAutoDownload(boolean autoDownload) {
        setSearchStarted(autoDownload);
    }

    /** Fires when the followed publication's issue is to be opened (= getFollowing). */
    default MutableLiveData<Boolean> getOpenIssueEvent() {
        return getFollowing();
    }

    /** An issue of the publication is loaded, so there is one to open. */
    default boolean canOpenIssue() {
        return getSelectedNewspaper().getValue() != null;
    }
}
