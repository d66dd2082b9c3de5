/*
 * Holds the search screen's state: it takes the text the user types, sends it to publication,
 * article and interest searches, and exposes the results and derived flags as LiveData. The
 * constructor wires MediatorLiveData aggregates (loading, result status, page status, emptiness)
 * to the result streams through observer classes from app.search. It also starts either the
 * history-plus-trending list or the story suggestions. updateQuery is the entry for typed text: it
 * pushes a new query to the repository subjects and the interest service, or clears everything for
 * empty text. When the screen is opened from downloads, the publication results merge the
 * downloaded source with the search results, downloaded items first. RxJava work is held in two
 * CompositeDisposables that releaseResources clears.
 */
package app.search2

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import search.SearchRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.analytics.DimensionUtils
import app.article.Extra
import app.catalog.SearchItem
import app.catalog.SearchItem.HistoryItem
import app.catalog.SearchItem.LoadingItem
import app.catalog.SearchItem.RetryItem
import app.catalog.SearchItem.StorySuggestionItem
import app.catalog.NewspaperFiltersKt.createAllFilter
import app.di.AppComponent2 as ServiceLocator
import app.interests.RecommendationState
import app.catalog5.ServiceProvider
import app.model.Interest
import app.newspaper.getAppString
import app.newspaper.isError
import app.newspaper.isSuccess
import app.newspaper.toLoadingState
import app.catalog.remote.PublicationRepository.PublicationSort
import app.registration.LiveDataHelper
import app.search2.SearchViewModel3 as SearchRepository
import app.service.Resource
import app.service.Resource.Cached
import app.service.Resource.Idle
import app.service.Resource.Failure
import app.service.Resource.Success
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.net.SortOrder as ArticlesSearchMode
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter.SearchResultType
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import search.SearchHistoryEntry
import search.SearchParams
import java.util.concurrent.TimeUnit
import app.search.ClientConfigLoader
import app.search.ErrorConsumer
import app.search.HomeScreenContract
import app.search.InterestsConsumer
import app.search.ResultStateMapper
import app.search.SearchModeObserver
import app.search.SearchResultObserver
import app.search.SearchResultsObserver
import app.search.SearchStateObserver
import app.search.SearchPageStatusObserver
import app.search.StateUpdater

/**
 * savedState is read here only for the opened_from_downloaded flag; interestsEnabled decides
 * whether an interest service is created, so it also decides whether queryInterests and
 * refreshInterests do anything.
 */
class SearchViewModel(
    application: Application,
    savedState: Bundle,
    private val repository: SearchRepository,
    override val interestsEnabled: Boolean
) :
    AndroidViewModel(application), HomeScreenContract {

    /**
     * The selected results tab; isBusy, the isEmpty mediator and updateQuery's copy into
     * publicationItems all read it.
     */
    override val selectedCategory = MutableLiveData<SearchResultType>()
    override val publicationItems: MutableLiveData<SearchResultType> = MutableLiveData()
    override val isEmpty = MediatorLiveData<Boolean>()
    private val storyItems = MutableLiveData<Resource<List<SearchItem>>>()
    private val interestItems = MutableLiveData<Resource<List<SearchHistoryEntry>>>()
    /**
     * Passed to repository.textRequests as the maximum number of history entries loadInterests
     * asks for.
     */
    private val historyLimit = 10
    override val secondaryInterests = MediatorLiveData<Resource<List<SearchItem>>>()
    override val interestsAvailable = true
    override val showEmpty = MutableLiveData<Boolean>()
    override val interests = MutableLiveData<Resource<List<Interest>>>()
    override val selectedSuggestion = MutableLiveData<HomeFeedSection>()
    override val errorMessageResource = MutableLiveData<String>()
    /**
     * Scratch list reused by mergePublicationResults: it holds the downloaded newspapers of the
     * latest merge and is emptied at the start of each merge.
     */
    private val searchData = ArrayList<CatalogItem>()
    override val isLoading = MediatorLiveData<Boolean>()
    private val isSearching = MutableLiveData<Boolean>()
    override val hasQuery = MutableLiveData<Boolean>()
    /**
     * Fed by SearchResultObserver from the article and publication results only; interests are not
     * a source here, unlike isLoading and accessState.
     */
    override val publicationsStatus = MediatorLiveData<Resource<Boolean>>()
    override val pendingStatus = MediatorLiveData<Resource<Boolean>>()
    override val accessState = MediatorLiveData<Resource<Boolean>>()
    override val searchPageSize = repository.pageSize
    /**
     * Passed as the limit of every SearchParams built by applySearchRequest.
     */
    private val searchLimit = 72
    /**
     * Written only through setCurrentQuery and read back by getScreenTitle.
     */
    override var savedStateLabel: String = ""
        private set
    /**
     * Last non-empty trimmed query whose article search has not been sent yet; resetFilters sends
     * it once and empties it, and clearSearch empties it.
     */
    private var pendingQueryParams = ""
    private val storySuggestionsDisposables = CompositeDisposable()
    /**
     * queryInterests clears this before each new tag query, so a load-more started by
     * refreshInterests is dropped by the next query.
     */
    private val interestsDisposables = CompositeDisposable()
    override val savedStates = mutableMapOf<String, Parcelable?>()

    /**
     * Defaults to false when the key is absent; when true, publications come from the merged
     * mediator and queryPublications also sets the downloaded filter.
     */
    private val openedFromDownloaded = savedState.getBoolean("opened_from_downloaded", false)

    override val recentPublications: LiveData<Resource<List<SearchItem>>> get() = storyItems
    /**
     * True only while the Articles tab is selected; it does not depend on any loading state.
     */
    override val isBusy get() = selectedCategory.value == SearchResultType.Articles
    override val queryText: String get() = repository.queryText
    override val selectedIdsParams: List<String> get() = repository.queryTokens
    override val currentSorting: PublicationSort get() = repository.searchState.sorting

    /**
     * No backing field: reads and writes go straight to the repository.
     */
    override var articlesSearchMode: ArticlesSearchMode
        get() = repository.articlesSearchMode
        set(value) {
            repository.updateArticlesSearchMode(value)
        }

    /**
     * These are assigned at the top of init, before any mediator adds them as sources; reading
     * them earlier would throw.
     */
    override lateinit var articlesSearchResult: LiveData<Resource<ArticlesSearchResult>>
    override lateinit var publicationsSearchResult: LiveData<Resource<PublicationsSearchResult>>
    override lateinit var interestsSearchStatus: LiveData<Resource<Boolean>>
        private set

    /**
     * Stays null unless interestsEnabled is true and ServiceProvider returns a service; every use
     * is guarded with a null check.
     */
    private var interestsService: RecommendationState? = null

    // The live data above under the names the app/search observers read them by (Java fields).
    @JvmField val searchLoading: MediatorLiveData<Boolean> = isLoading
    @JvmField val articlesSearchStatus: MediatorLiveData<Resource<Boolean>> = pendingStatus
    @JvmField val pageStatus: MediatorLiveData<Resource<Boolean>> = accessState
    @JvmField val viewModeData: MutableLiveData<SearchResultType> = selectedCategory
    @JvmField val searchActive: MutableLiveData<Boolean> = isSearching
    @JvmField val interestsResult: MutableLiveData<Resource<List<Interest>>> = interests

    // The results under the names SearchResultObserver reads them by.
    val articles: LiveData<Resource<ArticlesSearchResult>> get() = articlesSearchResult
    val publications: LiveData<Resource<PublicationsSearchResult>> get() = publicationsSearchResult
    val searchState: MediatorLiveData<Resource<Boolean>> get() = publicationsStatus

    /** The text the user searches for (the publications query; the article request gets it only later). */
    val currentQuery: String get() = repository.queryText ?: ""

    /** Takes the images address the preload found (ClientConfigLoader) as the saved state label. */
    fun setCurrentQuery(value: String) {
        savedStateLabel = value
    }

    /** Shows the story suggestions resource (the callback of repository.storySuggestions). */
    fun postInterests(resource: Resource<List<SearchItem>>) = postStoryItems(resource)

    init {
        LiveDataHelper.setDefaultValue(storyItems)
        LiveDataHelper.setDefaultValue(interestItems)

        articlesSearchResult = repository.articlesLiveData
        // In the downloaded flow, a change to either publication source reruns the merge over both
        // current values, so the output never reflects only one side; otherwise the search source
        // is exposed as it is.
        publicationsSearchResult = if (openedFromDownloaded) {
            MediatorLiveData<Resource<PublicationsSearchResult>>().also { publicationsLivaData ->
                publicationsLivaData.addSource(repository.publicationsSource) {
                    publicationsLivaData.value = mergePublicationResults(this)
                }
                publicationsLivaData.addSource(repository.publicationsLiveData) {
                    publicationsLivaData.value = mergePublicationResults(this)
                }
            }
        } else {
            repository.publicationsSource
        }

        val items = listOf<LiveData<*>>(
            articlesSearchResult,
            publicationsSearchResult,
            interests
        )
        // Each of the three streams is registered with the same observer type, which receives the
        // view model and sets the loading flag; a change in any one of them triggers it.
        isLoading.run {
            items.forEach {
                addSource(it as LiveData<Resource<Any>>, SearchStateObserver<Any>(this@SearchViewModel))
            }
        }

        val items2 = listOf<LiveData<*>>(
            articlesSearchResult,
            publicationsSearchResult
        )
        // Publication status and pending status follow the same two result streams but use
        // different observer classes.
        items2.forEach {
            val source = it as LiveData<Resource<Any>>
            publicationsStatus.addSource(source, SearchResultObserver(this))
            pendingStatus.addSource(source, SearchResultsObserver<Any>(this))
        }

        val items3 = listOf<LiveData<*>>(
            articlesSearchResult,
            publicationsSearchResult,
            interests
        )
        items3.forEach {
            accessState.addSource(it as LiveData<Resource<Any>>, SearchPageStatusObserver<Any>(this))
        }

        // Derived lazily from interests; nothing is computed until something observes it, and
        // getDeleteState exposes it.
        interestsSearchStatus = Transformations.map(interests, ResultStateMapper<Resource<List<Interest>>, Resource<Boolean>>(this))

        // Emptiness is recomputed when the searching flag, the selected tab or the article results
        // change; the observer also gets the source that fired.
        listOf<LiveData<*>>(isSearching, selectedCategory, articlesSearchResult).forEach {
            isEmpty.addSource(it as LiveData<Any>, SearchModeObserver<Any>(isEmpty, this@SearchViewModel, it))
        }

        if (interestsEnabled) {
            ServiceProvider.getService()?.let {
                interestsService = RecommendationState(it)
            }
        }

        // History and trending results each trigger a full rebuild of the combined list, and
        // loadInterests starts the history fetch. In the other branch, storyItems starts as Cached
        // and is filled by the repository's story suggestion callback.
        if (interestsAvailable) {
            secondaryInterests.addSource(interestItems) {
                secondaryInterests.value = buildFeedItems(this)
            }
            secondaryInterests.addSource(repository.searchResultsLiveData) {
                secondaryInterests.value = buildFeedItems(this)
            }
            loadInterests()
        } else {
            storyItems.value = Cached()
            repository.storySuggestions { postStoryItems(it) }
        }

        // Preload runs on a computation thread. Its completion is ignored and an error is only
        // logged.
        storySuggestionsDisposables.add(Completable.fromAction(ClientConfigLoader(this))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() }))
    }

    companion object {
        /**
         * Builds the list shown under an empty query from history (interestItems) and trending
         * results. Example on a phone with 6 history entries and 10 trending: LoadingItem, 4
         * HistoryItems, RetryItem and 4 StorySuggestionItems, 10 items in all. With no trending,
         * all 6 history items follow the LoadingItem and no RetryItem is added. A trending failure
         * is ignored while history has succeeded. A history Failure keeps its message and
         * recoverable flag, and null, Cached or Idle history gives Cached.
         */
        private fun buildFeedItems(viewModel: SearchViewModel): Resource<List<SearchItem>> {
            return when (val sectionResource = viewModel.interestItems.value) {
                is Success -> {
                    val sectionSuggester = viewModel.repository.searchResultsLiveData.value
                    val hasTrendingSuggestions =
                        sectionSuggester is Success && sectionSuggester.value.isNotEmpty()
                    // Caps the trending entries, and the history entries too but only when
                    // trending entries exist.
                    val suggestionsSize = if (DimensionUtils.isTablet()) 8 else 4
                    val items = mutableListOf<SearchItem>()

                    // Processing the section
                    if (sectionResource.value.isNotEmpty()) {
                        items.add(LoadingItem)
                        if (hasTrendingSuggestions) {
                            items.addAll(sectionResource.value.take(suggestionsSize).map { quizItem ->
                                HistoryItem(
                                    quizItem.value
                                )
                            })
                        } else {
                            items.addAll(sectionResource.value.map { quizItem -> HistoryItem(quizItem.value) })
                        }
                    }

                    // Processing the suggester
                    if (sectionSuggester is Success) {
                        if (sectionSuggester.value.isNotEmpty()) {
                            items.add(RetryItem)
                            items.addAll(sectionSuggester.value.take(suggestionsSize)
                                .map { quizItem -> StorySuggestionItem(quizItem.value) })
                        }
                    }

                    Success(items)
                }

                is Failure -> {
                    Failure(
                        sectionResource.message,
                        sectionResource.isRecoverable
                    )
                }
                else -> {
                    Cached()
                }
            }
        }

        // Puts the downloaded publications ahead of the remaining search results
        private fun mergePublicationResults(viewModel: SearchViewModel): Resource<PublicationsSearchResult> {
            // Merges only when both sides have settled as success or error. Example: downloaded
            // [A, B] and search [B, C, D] give [A, B, C, D], with duplicates dropped by equality.
            // Filter, countries, categories, languages, regions and the enabled flag all come from
            // the search resource. If one side is still pending while either one has left Idle,
            // the result is Cached; if both are null or Idle, it is Idle.
            val downloaded = viewModel.repository.publicationsLiveData.value
            val value = viewModel.repository.publicationsSource.value
            return if (((downloaded != null && isError(downloaded)) || (downloaded != null && isSuccess(downloaded)))
                && ((value != null && isError(value)) || (value != null && isSuccess(value)))) {
                viewModel.searchData.clear()
                // A failed downloaded resource may carry no value; the merged list is then just
                // the search results.
                downloaded.value?.newspapers?.value?.let {
                    viewModel.searchData.addAll(it)
                }
                val list2 = (value.value?.newspapers?.value ?: emptyList()).filter {
                    !viewModel.searchData.contains(it)
                }.toMutableList().apply {
                    // Inserting at index 0 keeps the downloaded newspapers in their order ahead of
                    // the remaining results.
                    addAll(0, viewModel.searchData)
                }

                Success(PublicationsSearchResult(
                    value.value?.filter ?: createAllFilter(),
                    Success(list2),
                    value.value?.countries ?: emptyList(),
                    value.value?.categories ?: emptyList(),
                    value.value?.languages ?: emptyList(),
                    value.value?.regions,
                    value.value?.customCategories), value.enabled)
            } else if ((downloaded != null && downloaded !is Idle)
                || (value != null && value !is Idle)) {
                Cached()
            } else {
                Idle()
            }
        }
    }

    /**
     * The repository reports success as a Boolean: true reloads the history list, and false posts
     * the network error text into errorMessageResource, which getSearchQuery also returns.
     */
    override fun refreshRecentPublications() {
        repository.contentRequests {
            if (it) {
                loadInterests()
            } else {
                errorMessageResource.postValue(
                    ServiceLocator.getInstance().context.getString(
                        com.evsanor.lnc.android.R.string.error_network_error
                    )
                )
            }
        }
    }

    override fun refreshInterests() {
        // Runs only when interests already hold a result that is not the Cached placeholder
        // queryInterests sets while a query is pending. The current list is captured before the
        // state switches to loading-more, so InterestsConsumer can combine it with the next page.
        // A failing fetch is resubscribed up to 3 times before ErrorConsumer gets the error.
        if (interests.value != null && interests.value !is Cached) {
            interestsService?.let { service ->
                val set = interests.value!!.value
                interests.value = interests.value!!.toLoading(isLoadMore = true)
                interestsDisposables.add(service.fetchInterests()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(3)
                    .subscribe(
                        InterestsConsumer<List<Interest>>(
                            set,
                            service,
                            this@SearchViewModel
                        ),
                        ErrorConsumer<Throwable>(this@SearchViewModel)
                    ))
            }
        }
    }

    /**
     * clear() disposes the pending subscriptions but leaves both containers usable, so later
     * queries can still add work.
     */
    override fun releaseResources() {
        repository.onClear()
        storySuggestionsDisposables.clear()
        interestsDisposables.clear()
    }

    override fun reloadContent() {
        clearSearch()
    }

    /**
     * Example: "  news " becomes "news", so publications are queried, interests too if enabled,
     * and the article params are reset to an empty request. "news" is parked in
     * pendingQueryParams, and saved states are dropped. Text of only spaces takes the clear path
     * and reloads the history list.
     */
    override fun updateQuery(query: String) {
        // Spaces around the text are no part of the query; a query of spaces is none.
        @Suppress("NAME_SHADOWING") val query = query.trim()
        repository.queryInputSubject.onNext(query)
        if (query.isNotEmpty()) {
            queryPublications(query, openedFromDownloaded)
            if (interestsEnabled) {
                queryInterests(query)
            }
            // The article search is sent with empty text here; the query itself reaches it only
            // when resetFilters runs.
            applySearchRequest(SearchRequest("", "Articles"))
            pendingQueryParams = query
            // Re-posts the current tab so publicationItems observers are notified again for the
            // new query.
            publicationItems.postValue(selectedCategory.value)
            savedStates.clear()
        } else {
            clearSearch()
            if (interestsAvailable) {
                loadInterests()
            }
        }
        // Posted rather than set, so observers see these flags after the values set synchronously
        // above.
        isSearching.postValue(query.isNotEmpty())
        hasQuery.postValue(query.isNotEmpty())
    }

    override fun selectSuggestion(interest: Interest) {
        // Wraps the interest's id and name in a feed section with a 0.0 third value for the
        // observers of selectedSuggestion.
        selectedSuggestion.postValue(HomeFeedSection(Extra(interest.id, interest.name, 0.0)))
    }

    override fun changeSorting(sorting: PublicationSort) {
        // Does nothing when the sort is unchanged. With a filter keyword, the sort travels with a
        // fresh query on the subject; without one, it is only stored and applies to the next
        // query.
        if (sorting != repository.searchState.sorting) {
            val query = repository.searchState.filter.filterKeyword ?: ""
            if (query.isNotEmpty()) {
                repository.searchState.queryInputSubject.onNext(PublicationsSearchQuery(query, sorting))
            } else {
                repository.searchState.sorting = sorting
            }
        }
    }

    override fun loadMoreResults() {
        repository.loadMoreResults()
    }

    override fun loadMorePublications() {
        repository.searchState.loadMore()
    }

    /**
     * Same order as a non-empty updateQuery but with empty text. The repository results are
     * cleared after the empty queries are sent.
     */
    fun clearSearch() {
        // In the downloaded flow the downloaded source is cleared as well.
        queryPublications("", openedFromDownloaded)
        if (interestsEnabled) {
            queryInterests("")
        }
        pendingQueryParams = ""
        applySearchRequest(SearchRequest("", "Articles"))
        repository.clearResults()
        savedStates.clear()
    }

    override fun resetFilters() {
        // Only the first call after a query sends the parked text to the article search; later
        // calls do nothing until updateQuery parks another query.
        if (pendingQueryParams.isNotEmpty()) {
            applySearchRequest(SearchRequest(pendingQueryParams, "Articles"))
            pendingQueryParams = ""
        }
    }

    /**
     * Marks the history as loading from its current value, then asks the repository with empty
     * text and historyLimit. A callback with a value becomes Success, and Cached goes back to
     * loading. Failure becomes Failure with an empty message marked recoverable; any other state
     * without a value leaves the list as it is.
     */
    private fun loadInterests() {
        interestItems.value = toLoadingState(interestItems.value)
        repository.textRequests("", historyLimit) { resource ->
            resource.value?.apply {
                interestItems.value = Success(this)
            } ?: run {
                if (resource is Cached) {
                    interestItems.value = toLoadingState(interestItems.value)
                } else if (resource is Failure) {
                    interestItems.value = Failure("", true)
                }
            }
        }
    }

    /**
     * Each call clears the previous subscriptions before the 300 ms delayed subscription starts,
     * so rapid typing acts as a debounce. When "a" is followed by "ab" within 300 ms, only "ab"
     * reaches the service. Success marks more pages available when the result fills a page, and
     * failures after 3 retries show the server error text.
     */
    private fun queryInterests(query: String) {
        interestsService?.let { interestsService: RecommendationState ->
            interestsDisposables.clear()
            interests.value = Cached()
            interestsDisposables.add(interestsService.clearAndQueryTag(query)
                .delaySubscription(300, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe({ interests ->
                    this@SearchViewModel.interests.value!!
                    this@SearchViewModel.interests.value =
                        Success(interests, interests.size >= interestsService.pageSize)
                }, { throwable ->
                    throwable.printStackTrace()
                    this@SearchViewModel.interests.value = Failure(
                        getAppString(
                            this@SearchViewModel,
                            com.evsanor.lnc.android.R.string.error_contacting_server
                        ), true
                    )
                }))
        }
    }

    /**
     * queryText is set before any emission, so readers of queryText already see the new text. In
     * the downloaded flow, the downloaded filter and its query input are updated as well; the
     * search query always carries the current sorting.
     */
    fun queryPublications(
        query: String, isDownload: Boolean
    ) {
        repository.queryText = query
        if (isDownload) {
            repository.filters.setFilter(NewspaperFilter(
                NewspaperFilter.FilterMode.Downloaded,
                ServiceLocator.getInstance().context.getString(com.evsanor.lnc.android.R.string.downloaded),
                NewspaperFilter.SortType.Title
            ))
            repository.filters.queryInput.onNext(query)
        }
        repository.searchState.queryInputSubject.onNext(
            PublicationsSearchQuery(query, repository.searchState.sorting)
        )
    }

    /**
     * Same handling as the history callback in loadInterests, applied to storyItems.
     */
    private fun postStoryItems(resource: Resource<List<SearchItem>>) {
        resource.value?.apply {
            storyItems.value = Success(this)
        } ?: run {
            if (resource is Cached) {
                storyItems.value = toLoadingState(storyItems.value)
            } else if (resource is Failure) {
                storyItems.value = Failure("", true)
            }
        }
    }

    /**
     * The params are stored on the repository before they are emitted, so anything reading
     * searchArticleParams in response sees the same value.
     */
    private fun applySearchRequest(request: SearchRequest) {
        val params = SearchParams(request, searchLimit, "search")
        repository.searchArticleParams = params
        repository.searchParamsSubject.onNext(params)
    }

    // HomeScreenContract's own names for the state and actions above (what the screens call).
    override fun getColumnCount(): Int = searchPageSize
    override fun getSelectedIds(): List<String> = selectedIdsParams
    override fun getIsEmpty(): LiveData<Boolean> = isEmpty
    override fun getScreenTitle(): String = savedStateLabel
    override fun getSubtitle(): String = queryText
    override fun refreshContent() = refreshRecentPublications()
    override fun setFilterListener(publicationSort: PublicationSort) = changeSorting(publicationSort)
    override fun setNetworkRequest(networkRequest: ArticlesSearchMode) {
        articlesSearchMode = networkRequest
    }
    override fun getNetworkRequest(): ArticlesSearchMode = articlesSearchMode
    /**
     * Returns interestsEnabled.
     */
    override fun isConnected(): Boolean = interestsEnabled
    /**
     * Returns interestsAvailable, which is constant.
     */
    override fun isExpanded(): Boolean = interestsAvailable
    /**
     * Retrying loads the next page of publications.
     */
    override fun retryLoad() = loadMorePublications()
    override fun selectItem(interest: Interest) = selectSuggestion(interest)
    override fun getDeleteState(): LiveData<Resource<Boolean>> = interestsSearchStatus
    override fun getDownloadState(): LiveData<Resource<Boolean>> = publicationsStatus
    override fun getPendingState(): LiveData<Resource<Boolean>> = pendingStatus
    override fun getSecondaryPublications(): LiveData<Resource<List<SearchItem>>> = secondaryInterests
    override fun getLoadingFlag(): MutableLiveData<Boolean> = hasQuery
    override fun getLoadingState(): LiveData<Boolean> = isLoading
    override fun reloadData() = refreshInterests()
    /**
     * Returns the live data that carries error message text.
     */
    override fun getSearchQuery(): MutableLiveData<String> = errorMessageResource
    override fun setQuery(str: String) = updateQuery(str)
    override fun getSelectedFilter(): PublicationSort = currentSorting
    override fun getItemsList(): LiveData<Resource<List<Interest>>> = interests
    override fun getHomeFeed(): MutableLiveData<HomeFeedSection> = selectedSuggestion
    override fun clearCache() = releaseResources()
    /**
     * Forwards to the repository's loadMoreResults.
     */
    override fun clearSelection() = loadMoreResults()
}
