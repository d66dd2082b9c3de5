/*
 * Supplies publication results to a filtered catalog screen and picks one of two modes in `init`
 * from whether the filter carries cids. With cids, each cid gets a page loaded through
 * `LatestIssuesRepository`, and its subject feeds the matching `resultsPerCid` entry. The combined
 * `searchResult` is posted once every page has succeeded, or at the first failure. Without cids,
 * `searchResult` is mapped from `PublicationSearchStore.results`. `refreshCache` runs on
 * `CatalogItems` bus events, after `ConfigLoadRunnable` finishes, and from `refresh()`.
 * `onCleared` disposes the subscriptions and the store, and clears the caches.
 */
package app.search

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.service.Resource
import app.newspaper.isLoading
import app.di.AppComponent2 as ServiceLocator
import app.events.CatalogItems
import app.bus.EventBus
import app.text.ErrorHandler
import app.search2.LatestIssuesRepository
import app.search2.PublicationSearchStore
import app.search.FilterContract.FilterData
import app.filters.FilterBase
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchViewModel(application: Application, args: Bundle, router: Router) :
    AndroidViewModel(application), FilteredPublicationsView {
    /**
     * Holds the bus and config subscriptions, which are disposed in `onCleared`.
     */
    private val disposables = CompositeDisposable()
    private val filter: NewspaperFilter
    /**
     * The cid order fixes the index shared by `titles` and `resultsPerCid`.
     */
    private val cids: List<String>
    /**
     * Holds one title per cid, starting as "" and filled from each page's first item.
     * `getExcludedTags` returns this list.
     */
    private val titles: MutableList<String>

    /**
     * Holds one page per cid, at the same index as `cids`.
     */
    private val resultsPerCid: List<MutableLiveData<Resource<SearchResultVM>>>
    /**
     * This Idle holder is replaced in `init` when the store mode applies, or when cids exist and a
     * service is active. Otherwise it stays Idle.
     */
    private var searchResult: LiveData<Resource<SearchResultVM>> = MutableLiveData(Resource.Idle())
    /**
     * True when the filter has no cids, which selects the store-backed mode.
     */
    private val isEmpty: Boolean
    private val searchable = true

    private val serviceLazy: Lazy<String>
    @JvmField var description: String? = null
    @JvmField var query: String = ""

    /**
     * Cached issues are keyed by (service, cid) pairs.
     */
    private val resultCache: LatestIssuesRepository
    private val filterState: PublicationSearchStore
    private val navigationTarget = MutableLiveData<FilterBase?>()
    private val clearEvent = MutableLiveData<FilterData>()

    override fun getName(): String {
        return query
    }

    override fun getDescription(): String? {
        return description
    }

    override fun getPublicationsLive(): LiveData<Resource<SearchResultVM>> {
        return searchResult
    }

    override fun getFilter(): NewspaperFilter {
        return filterState.filter
    }

    /**
     * Reloads that cid's issues for the active service. Nothing happens in store mode or when no
     * service is active.
     */
    override fun setCategory(cid: String) {
        if (!isEmpty) {
            ServiceLocator.getInstance().activeService?.let { sl ->
                resultCache.loadIssues(sl to cid, {}, true)
            }
        }
    }

    override fun getPageSources(): List<MutableLiveData<Resource<SearchResultVM>>> {
        return resultsPerCid
    }

    override fun getFilterData(): LiveData<FilterData> {
        return clearEvent
    }

    override fun isFiltered(): Boolean {
        return searchable
    }

    override fun getTags(): List<String> {
        return cids
    }

    override fun getExcludedTags(): List<String> {

        return titles
    }

    override fun getHomeState(): MutableLiveData<FilterBase?> {
        return navigationTarget
    }

    /**
     * Wraps each catalog item as a Newspaper hub item. A resource with a null value yields an
     * empty list.
     */
    fun mapToHubItems(data: Resource<List<CatalogItem>>, searchable: Boolean): List<HubItemView<*>> {
        return data.value?.map {
            HubItemView.Publication(HubItem.Newspaper(it, searchable, true, true))
        } ?: listOf()
    }

    override fun onCleared() {
        disposables.dispose()
        filterState.dispose()
        resultCache.clearCaches()
    }

    /**
     * In store mode this only runs a store search with `mode`. Otherwise each cid is handled on
     * its own: a loading cid is skipped, an Idle cid gets its first page, and any other state is
     * reloaded. For example, with cids [a, b] where a is loading and b is Idle, only b's first
     * page is requested.
     */
    fun refreshCache(mode: String) {
        if (isEmpty) {
            filterState.search(mode)
            return
        }

        ServiceLocator.getInstance().activeService?.let {
            for (cid in cids) {
                val key = it to cid
                val data = resultCache.getIssues(key)
                if (isLoading(data)) {
                    continue
                }
                if (data is Resource.Idle) {
                    resultCache.loadFirstPage(key, null)
                } else {
                    resultCache.loadIssues(key, {}, true)
                }
            }
        }
    }

    override fun refresh() {
        refreshCache(filterState.filter.filterKeyword ?: "")
    }

    init {
        val filter = args.getParcelable<NewspaperFilter>("filter")
        // The "filter" argument is required; a missing one makes `!!` throw.
        this.filter = filter!!
        cids = this.filter.cidList
        titles = cids.map { "" }.toMutableList()
        resultsPerCid = cids.map { MutableLiveData<Resource<SearchResultVM>>() }
        isEmpty = cids.isNullOrEmpty()
        serviceLazy = lazy { filterState.filter.title }
        resultCache = LatestIssuesRepository(8)

        filterState = PublicationSearchStore(true, false, false, false, true, 0)
        // The filter is set before the bus subscription so that any refresh sees it.
        filterState.setFilter(this.filter)


        // Each `CatalogItems` event points the filter at the active service and refreshes with the
        // current keyword.
        disposables.add(EventBus.INSTANCE.listen(CatalogItems::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ServiceLocator.getInstance().activeService?.let { sl ->
                    filterState.filter.setService(sl)
                    refreshCache(filterState.filter.filterKeyword ?: "")
                }
            }
            )
        // Without an active service, no page subscriptions are made and `searchResult` keeps its
        // Idle holder.
        if (!isEmpty) {
            ServiceLocator.getInstance().activeService?.let { sl ->
                searchResult = MutableLiveData<Resource<SearchResultVM>>().apply {
                    value = Resource.Idle()
                }
                // Shared by every cid subscription so that the combined result is posted at most
                // once.
                var published = false
                val pageDisposables = CompositeDisposable()
                for (index in cids.indices) {
                    val cid = cids[index]
                    pageDisposables.add(resultCache.getSubject(sl to cid).observeOn(AndroidSchedulers.mainThread()).subscribe { resource ->
                        val resultRes = if (resource is Resource.Failure) {
                            resource.failure(ErrorHandler.getMessage(application), resource.recoverable)
                        } else {
                            resource
                        }
                        val searchResultVM = resultRes.value?.let {
                            SearchResultVM(
                                this.filter,
                                mapToHubItems(resultRes, false) + (if (resultRes.hasMore) listOf(HubItemView.Loader()) else emptyList()),
                                emptyList(),
                                emptyList(),
                                emptyList()
                            )
                        }
                        // The resource's status is kept and its payload swapped. The payload is
                        // null when the resource had no value.
                        val mapped = resultRes.withData(searchResultVM)
                        if (mapped is Resource.Failure) {
                            // The first failing page stops all page subscriptions, so the other
                            // pages no longer update.
                            pageDisposables.dispose()
                            (getPublicationsLive() as MutableLiveData<Resource<SearchResultVM>>).postValue(mapped)
                        } else {
                            // The title comes from the raw resource, not the mapped one.
                            titles[index] = resource.value?.firstOrNull()?.title ?: ""
                            resultsPerCid[index].value = mapped // set at once (main thread): allLoaded below reads it
                            // The combined result is published once, when every page has loaded successfully
                            val allLoaded = resultsPerCid.all { it.value is Resource.Success }
                            // With three cids, nothing is posted until the third page turns
                            // Success. What gets posted is that last page's mapped result, not a
                            // merge of the three.
                            if (!published && allLoaded) {
                                published = true
                                (getPublicationsLive() as MutableLiveData<Resource<SearchResultVM>>).postValue(mapped)
                            }
                        }
                    })
                }
            }

        } else {
            // In store mode, a country set on the filter overrides the countries list the result
            // carries.
            searchResult = Transformations.map(filterState.results) { resource ->
                val searchResultVM = resource?.value?.let { result ->
                    val countries = this.filter.country?.let { listOf(it) } ?: result.countries
                    SearchResultVM(
                        result.filter,
                        mapToHubItems(result.newspapers, true),
                        countries,
                        result.categories,
                        result.languages,
                        result.regions,
                        result.customCategories
                    )
                }
                resource.withData(searchResultVM)
            }
        }

        // Runs `ConfigLoadRunnable` on the io scheduler, then refreshes on the main thread once it
        // completes.
        disposables.add(Completable.fromAction(ConfigLoadRunnable(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshCache(filterState.filter.filterKeyword ?: "") })
    }


}
