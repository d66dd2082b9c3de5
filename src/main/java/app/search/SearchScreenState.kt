/*
 * Declares the search screen's state as one flat set of members: LiveData holders the screens
 * observe, plain values read on demand, and actions that change them. Loaded lists and results are
 * wrapped in Resource, so each value carries its state along with its data. The Mutable types can
 * be set through this interface. The Mediator types can also take their values from other LiveData
 * sources.
 */
package app.search

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.SearchItem
import app.catalog.remote.PublicationRepository.PublicationSort
import app.model.Interest
import app.service.Resource
import com.evsanor.pressreader.android.core.net.SortOrder
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter.SearchResultType
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * The search screen's state as the Kotlin view model (app.search2.SearchViewModel) declares it: properties
 * and actions under their Kotlin names. HomeScreenContract extends it, so the view model's `override`s
 * land here; the contract's own getters (getDeleteState, getLoadingFlag, ...) are what the screens call.
 */
interface SearchScreenState {
    val interestsEnabled: Boolean
    val selectedCategory: MutableLiveData<SearchResultType>
    val publicationItems: LiveData<SearchResultType>
    val isEmpty: MediatorLiveData<Boolean>
    val secondaryInterests: MediatorLiveData<Resource<List<SearchItem>>>
    val interestsAvailable: Boolean
    val showEmpty: MutableLiveData<Boolean>
    val interests: MutableLiveData<Resource<List<Interest>>>
    val selectedSuggestion: MutableLiveData<HomeFeedSection>
    val errorMessageResource: MutableLiveData<String>
    val isLoading: MediatorLiveData<Boolean>
    val hasQuery: MutableLiveData<Boolean>
    /**
     * Resource<Boolean> reports only the state of an operation. Its Boolean is the whole payload,
     * not a list.
     */
    val publicationsStatus: MediatorLiveData<Resource<Boolean>>
    val pendingStatus: MediatorLiveData<Resource<Boolean>>
    /**
     * This is a plain LiveData, so callers can observe it but cannot post to it through this
     * interface.
     */
    val accessState: LiveData<Resource<Boolean>>
    val searchPageSize: Int
    val savedStateLabel: String
    val savedStates: MutableMap<String, Parcelable?>
    val recentPublications: LiveData<Resource<List<SearchItem>>>
    val isBusy: Boolean
    val queryText: String
    val selectedIdsParams: List<String>
    val currentSorting: PublicationSort
    /**
     * This is the only var, so the articles search mode is the one value that can be reassigned
     * through this interface.
     */
    var articlesSearchMode: SortOrder
    val articlesSearchResult: LiveData<Resource<ArticlesSearchResult>>
    val publicationsSearchResult: LiveData<Resource<PublicationsSearchResult>>
    val interestsSearchStatus: LiveData<Resource<Boolean>>

    fun refreshRecentPublications()
    fun refreshInterests()
    fun releaseResources()
    fun reloadContent()
    fun updateQuery(query: String)
    fun selectSuggestion(interest: Interest)
    fun changeSorting(sorting: PublicationSort)
    /**
     * This pages article results, while loadMorePublications pages publication results.
     */
    fun loadMoreResults()
    fun loadMorePublications()
}
