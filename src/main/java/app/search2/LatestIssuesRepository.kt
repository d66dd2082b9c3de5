/*
 * Caches the latest issues for each (service, publication id string) key in an Rx BehaviorSubject
 * and loads them page by page. It also keeps a separate map of issue lists for each (service,
 * Section) key. A load first marks the subject's value as Resource.Cached, then runs the catalog
 * check and the newspaper query on background schedulers. On the main thread it turns the returned
 * newspapers into one cloned item per issue date and publishes the result back into the subject. A
 * reload requested while the Cached marker is present is recorded in delayedLoadRequests and
 * retried after the running load succeeds, and next-page loads start from the cursor that the
 * previous successful load stored in latestDates.
 */
package app.search2

import app.bus.EventBus
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import kotlin.lazy
import app.di.AppComponent2 as ServiceLocator
import app.events.ServicePair
import app.events.ServiceState
import app.livedata.runOnLoadedOrError
import logging.Logger
import app.newspaper.hasData
import app.newspaper.isError
import app.newspaper.isIdle
import app.newspaper.isLoading
import app.filters.FilterRepository
import app.service.Resource
import kotlin.collections.listOf
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.CatalogItem as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import org.joda.time.DateTime
import java.util.Date
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * A pageSize of 0 or less turns paging off (paged is false), and each load is then capped at
 * maxIssues dates. pageSize is also the page length that decides hasNext and whether a failed
 * state may load further.
 */
class LatestIssuesRepository(@JvmField val pageSize: Int = 31, val maxIssues: Int = 1000) {

    /**
     * The Java callers' default-argument form: bit 1 of defaults takes the default page size, bit 2
     * the default maximum, as `LatestIssuesRepository(count)` would in Kotlin.
     */
    constructor(pageSize: Int, maxIssues: Int, defaults: Int) :
        this(if (defaults and 1 != 0) 31 else pageSize, if (defaults and 2 != 0) 1000 else maxIssues)

    val paged = pageSize > 0
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * The filter repository is resolved from the service locator on first use, not at
     * construction.
     */
    @JvmField val newspapersLazy = lazy {
        ServiceLocator.getInstance().getFilterRepository()
    }
    /**
     * Per key, the date the next non-first page starts from: the last loaded issue's date for
     * multi-id keys, and the day before it for single-id keys. First-page loads do not read it but
     * do overwrite it.
     */
    val latestDates = HashMap<Pair<Service, String>, Date>()
    /**
     * There is one subject per key, created on demand by getSubject and seeded with Idle; a
     * Resource.Cached value in it means a load for that key is running.
     */
    val issuesSubjects = HashMap<Pair<Service, String>, io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>>>()

    // keys whose reload was requested while a load was still running
    val delayedLoadRequests = HashMap<Pair<Service, String>, Boolean>()

    /**
     * This is a plain map, not a subject, so callers learn of changes only through the
     * loadCompletion callback or by calling getOrLoadSectionIssues again.
     */
    @JvmField val sectionIssues = HashMap<Pair<Service, Section>, Resource<List<Newspaper>>>()
    val sectionDelayedRequests = HashMap<Pair<Service, Section>, Boolean>()

    /**
     * Both event streams are delivered on the main thread, and their subscriptions are held in
     * disposables together with the loads.
     */
    init {
        disposables.add(
            EventBus.INSTANCE.listen(ServiceState::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ReloadConsumer<ServiceState>(this))
        )

        disposables.add(
            EventBus.INSTANCE.listen(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer<ServicePair>(this))
        )
    }

    /**
     * CompositeDisposable.clear disposes every in-flight load and also the two event-bus
     * subscriptions made in init, which are not re-created here; the container stays usable for
     * later adds. Subscribers that hold a subject keep it, but later getSubject calls create fresh
     * Idle subjects.
     */
    fun clearCaches() {
        delayedLoadRequests.clear()
        issuesSubjects.clear()
        latestDates.clear()
        sectionDelayedRequests.clear()
        sectionIssues.clear()
        disposables.clear()
    }

    /** The cached issue subjects per key (issuesSubjects), as the bundle list reads them. */
    val subjects: HashMap<Pair<Service, String>, io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>>>
        get() = issuesSubjects

    /** The keys whose reload waits for a running load (delayedLoadRequests). */
    val requests: HashMap<Pair<Service, String>, Boolean>
        get() = delayedLoadRequests

    /** The bundle list's call form of clearCaches(). */
    fun clearCache() = clearCaches()

    /** The bundle list's call form of getOrLoadIssues: the key's current state (Idle before any load). */
    fun load(key: Pair<Service, String>, loadCallback: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>> =
        getOrLoadIssues(key, loadCallback) ?: getIssues(key)

    /** The details screen's call form of getSubject: the key's issues subject. */
    fun getLatestIssues(key: Pair<Service, String>): io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>> = getSubject(key)

    /** The details screen's "load more": the next page of the key's issues, unless a load runs (loadIssuesIfNeeded). */
    fun loadNext(key: Pair<Service, String>): Boolean = loadIssuesIfNeeded(key)

    /**
     * For example, "12,34" yields ["12","34"] and "12" yields ["12"]. More than one id switches
     * loadIssues to cidList and to the multi-publication date fetcher.
     */
    fun parseIds(key: Pair<Service, String>): List<String> {
        return if (key.second.contains(',')) {
            key.second.split(',')
        } else {
            listOf(key.second)
        }
    }

    /**
     * Refuses while a load runs, and after an error unless the failed state still holds exactly
     * pageSize items. With pageSize 31, an error holding 31 items allows another try, while one
     * holding 12 items or none returns false. Otherwise it starts a next-page load with no
     * callback and returns true.
     */
    fun loadIssuesIfNeeded(key: Pair<Service, String>): Boolean {
        val existing = getIssues(key)
        if (existing.isLoading) {
            return false
        } else if (existing.isError && (existing.value?.size ?: 0) != pageSize) {
            return false
        }
        Logger.log("LatestIssuesRepository", "Loading all issues")
        loadIssues(key, {}, false)
        return true
    }

    /**
     * Starts a first-page load only when the value is not Cached; the optional onResult is handed
     * to runOnLoadedOrError either way, including when a load is already running.
     */
    fun loadFirstPage(key: Pair<Service, String>, onResult: ((Resource<List<Newspaper>>) -> Unit)? = null) {
        val ref = getSubject(key)
        if (ref.value!! !is Resource.Cached) {
            Logger.log("LatestIssuesRepository", "Loading first page of issues")
            loadIssues(key, {}, true)
        }
        onResult?.let { ref.runOnLoadedOrError(disposables, it) }
    }

    fun loadIssues(key: Pair<Service, String>, callback: (Resource<List<Newspaper>>) -> Unit, firstPage: Boolean) {
        val ref = getSubject(key)
        val old = ref.value!!
        val service = key.first
        // Publishing the Cached marker synchronously lets getOrLoadIssues and loadFirstPage see
        // this load as running before any background work starts. old is kept so it can be
        // restored on empty, dummy or failed results.
        ref.onNext(old.cached())

        val parsedIds = parseIds(key)
        // A single id goes into cid with an empty cidList; several ids go into cidList with cid
        // left null.
        val filter = NewspaperFilter(
            NewspaperFilter.FilterMode.All,
            title = "",
            sort = NewspaperFilter.SortType.Date,
            cid = if (parsedIds.size <= 1) parsedIds.firstOrNull() else null,
            // forLatestIssues = true (NewspaperFilter declares no such parameter)
            cidList = if (parsedIds.size <= 1) emptyList() else parsedIds,
            services = listOf(key.first)
        )

        // returned instead of the newspapers when the catalog says nothing should be loaded
        val dummyResult = ArrayList<Newspaper>()

        // A true catalog check routes to dummyResult without any query. The later identity check
        // (===) on that exact list, not its emptiness, is what tells it apart from an empty query
        // result.
        val issues = io.reactivex.Single.fromCallable(ServiceCatalogCallable(service))
            .flatMap { shouldUseDummyData ->
                if (shouldUseDummyData) {
                    io.reactivex.Single.just<List<Newspaper>>(dummyResult)
                } else {
                    newspapersLazy.value.getNewspapers(filter)
                }
            }
            .flatMap { newspapers ->
                if (newspapers === dummyResult) {
                    io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, dummyResult))
                } else if (newspapers.size == 0) {
                    // No newspapers means no date lookup: dates is null, which the observer treats
                    // like the dummy case by putting the previous value back.
                    io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, emptyList()))
                } else {
                    // The cursor is filled only for next-page loads, and only if an earlier load
                    // stored one; otherwise it stays null.
                    val latestDate = Ref.ObjectRef<Date>()
                    if (!firstPage) {
                        latestDates[key]?.let { latestDate.element = it }
                    }
                    val ids = parseIds(key)
                    val dates = if (ids.size > 1) {
                        val oldValue = old.value
                        var existingIssuesToIgnore = 0
                        // For a multi-id next page, this counts the loaded items whose issue date
                        // equals the last item's date, so the fetcher is told how many to skip.
                        // For example, a list with dates D1, D2, D2 gives 2.
                        if (oldValue != null && !oldValue.isEmpty()) {
                            val latestIssue = oldValue.last()
                            val latestDate = latestIssue.issueDate
                            existingIssuesToIgnore = oldValue.asReversed().count { it.issueDate == latestDate }
                        }
                        val callable = IssueDatesFetcher<List<IssueDateInfo>>(this, ids, latestDate, firstPage, existingIssuesToIgnore, key)
                        io.reactivex.Single.fromCallable(callable)
                    } else {
                        val callable = IssueDatesLoader<List<IssueDateInfo>>(this, ids, key, firstPage, latestDate)
                        io.reactivex.Single.fromCallable(callable)
                    }
                    // The date lookup runs on the io scheduler, and the DataInfoMapper output is
                    // cast to the (dates, newspapers) pair that the observer destructures.
                    dates.subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(DataInfoMapper<Any, Any>(newspapers)) as io.reactivex.Single<Pair<List<IssueDateInfo>?, List<Newspaper>>>
                }
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            io.reactivex.functions.Consumer<Pair<List<IssueDateInfo>?, List<Newspaper>>> { info ->
                val (dates, newspapers) = info
                // The delayed-reload flag is read before this result is published and acted on at
                // the end, once the subject no longer holds Cached.
                val newLoadRequested = delayedLoadRequests[key] ?: false
                if (dates != null && newspapers !== dummyResult) {
                    // Example: an unpaged repository given 1500 dates keeps 1000 (maxIssues),
                    // while a paged one keeps every returned date.
                    var count = if (paged) dates.size else minOf(maxIssues, dates.size)
                    val newspaper = newspapers.firstOrNull()
                    val resources: Resource.Success<List<Newspaper>> = if (count > 0 && newspaper != null) {
                        val pickFirstDate = key.second.contains(',')
                        val latestIssue = dates.lastOrNull()
                        val latestDate = latestIssue?.date
                        if (latestDate != null) {
                            // For a single-id key, one day is subtracted through the chronology,
                            // so an issue on day N stores day N-1. If subtracting leaves the
                            // millis unchanged, the original instant is kept.
                            latestDates[key] = when {
                                pickFirstDate -> latestDate
                                else -> {
                                    // single publication: remember the day before the last loaded issue
                                    val dateTime = DateTime(latestDate)
                                    val chronology = dateTime.chronology
                                    val previousDayMillis = chronology.days().add(dateTime.millis, -1)
                                    val previousDay = if (previousDayMillis != dateTime.millis) DateTime(previousDayMillis, chronology) else dateTime
                                    Date(previousDay.millis)
                                }
                            }
                        }

                        val catalogItems = ArrayList<Newspaper>()
                        // Multi-id keys match each date to the newspaper whose id equals its cid
                        // and skip dates with no match; single-id keys reuse the first newspaper
                        // for every date.
                        for (i in 0 until count) {
                            val dateInfo = dates[i]
                            val item = when (pickFirstDate) {
                                true -> newspapers.firstOrNull { it.id == dateInfo.cid }
                                else -> newspaper
                            } ?: continue
                            val cover = item.cover
                            // At index 0 only, the source item's cover is cloned in as an extra
                            // first entry and then cleared on that source object, so the list can
                            // hold count + 1 items. If date 0 has no matching newspaper, no cover
                            // is added.
                            if (cover != null && i == 0) {
                                catalogItems.add(cover.clone() as Newspaper)
                                item.cover = null
                            }
                            // Each date gets its own clone carrying that date's issue date,
                            // version and revision, so the shared newspaper objects are not
                            // changed apart from the cleared cover.
                            val newItem = item.clone() as Newspaper
                            newItem.issueDate = dateInfo.date
                            newItem.issueVersion = dateInfo.issueVersion
                            newItem.issueRevision = dateInfo.issueRevision
                            catalogItems.add(newItem)
                        }
                        Resource.Success(catalogItems)
                    } else {
                        Resource.Success(emptyList())
                    }
                    // A first page replaces the list; a next page is appended to what the subject
                    // holds now, which is the Cached copy of old.
                    if (firstPage) {
                        ref.onNext(resources)
                    } else {
                        val oldValues = ref.value!!
                        val newValues = ArrayList<Newspaper>().apply {
                            addAll(oldValues.value ?: emptyList())
                            addAll(resources.value)
                        }
                        // With pageSize 31, a page of 31 sets hasNext to true and a page of 12
                        // sets it to false. With pageSize 0, an empty page would match the size,
                        // and the non-empty check rules that out.
                        val hasNext = resources.value.size == pageSize && !resources.value.isNullOrEmpty()
                        ref.onNext(Resource.Success(newValues, hasNext))
                    }
                    // The callback receives only the newly loaded page, not the merged list.
                    callback(resources)
                } else if (firstPage) {
                    ref.onNext(old)
                    callback(Resource.Idle())
                } else {
                    ref.onNext(old)
                }

                // The retry goes through getOrLoadIssues, so it starts a new first-page load only
                // when the restored value counts as idle; after a Success it just returns that
                // value.
                if (newLoadRequested) {
                    delayedLoadRequests.remove(key)
                    getOrLoadIssues(key, callback)
                }
            }, LoadErrorConsumer(old, ref, callback)
        )
        issues.subscribe(observer)
        this.disposables.add(observer)
    }

    /**
     * There are three outcomes. A Cached value records a delayed reload and returns the marker; an
     * idle value starts a first-page load and returns the Cached value it just published; anything
     * else is returned as is, without loading.
     */
    fun getOrLoadIssues(key: Pair<Service, String>, loadCallback: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
        val value = getSubject(key).let {
            val value = it.value
            if (value is Resource.Cached) {
                delayedLoadRequests[key] = true
                value
            } else if (value.isIdle) {
                loadIssues(key, loadCallback, true)
                getSubject(key).value
            } else {
                value
            }
        }
        return value
    }

    /**
     * A missing entry gives an Idle old, which is passed to both result handlers.
     */
    fun getOrLoadSectionIssues(key: Pair<Service, Section>, loadCompletion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
        val value = sectionIssues[key]
        when {
            value is Resource.Cached -> sectionDelayedRequests[key] = true
            value.isIdle -> {
                val old = sectionIssues[key] ?: Resource.Idle<List<Newspaper>>()
                val service = key.first
                // Storing the Cached marker before the asynchronous work makes repeated calls
                // record a delayed request instead of starting a second load.
                sectionIssues[key] = old.cached()
                val filter = NewspaperFilter(
                    NewspaperFilter.FilterMode.All,
                    title = "",
                    sort = key.second.sort.toNewspaperFilterSortType(),
                    // fromCategory = key.second.cidFilter !is CidFilter.All (NewspaperFilter declares no such parameter)
                    services = listOf(key.first)
                )

                // The same results list is passed to FilteredListMapper and NewspaperPagesConsumer
                // of this load.
                val results = ArrayList<Newspaper>()
                this.disposables.add(
                    io.reactivex.Single.fromCallable(ServiceCatalogCallable(service))
                        .flatMap(FilteredListMapper<Boolean, List<Newspaper>>(this, results, filter) as io.reactivex.functions.Function<Boolean, io.reactivex.Single<List<Newspaper>>>)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(NewspaperPagesConsumer<List<Newspaper>>(this, key, results, old, loadCompletion), FeedErrorHandler<Throwable>(this, old, key, loadCompletion))
                )
            }
        }

        // Right after a load starts, this returns the Cached marker.
        return sectionIssues[key]
    }

    /**
     * The !! holds because getSubject seeds every subject with Idle.
     */
    fun getIssues(key: Pair<Service, String>): Resource<List<Newspaper>> {
        return getSubject(key).value!!
    }

    fun getSubject(key: Pair<Service, String>): io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>> {
        return issuesSubjects.getOrPut(key) { io.reactivex.subjects.BehaviorSubject.createDefault(Resource.Idle()) }
    }

    /**
     * The subject keeps old if it had data and otherwise shows the recoverable failure, while the
     * callback always receives the failure. Any delayedLoadRequests entry for the key is left set.
     */
    class LoadErrorConsumer(
        val old: Resource<List<Newspaper>>,
        val ref: io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>>,
        val callback: (Resource<List<Newspaper>>) -> Unit
    ) : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val resources = old.failure("", recoverable = true)
            ref.onNext(if (old.hasData) old else resources)
            callback(resources)
        }

    }

    companion object {
        @JvmStatic
        fun removeUnavailableServices(instance: LatestIssuesRepository) {
            // Keys are kept only when their service appears in provider.getServices(false), and
            // explicit iterators allow entries to be removed while the maps are walked.
            val provider = ServiceLocator.getInstance().serviceReachability
            val newspaperService = provider.getServices(false)
            with(instance) {
                issuesSubjects
                    .entries
                    .iterator()
                    .let { iterator ->
                        while (iterator.hasNext()) {
                            // Removing a subject does not complete it: subscribers and running
                            // loads keep the old subject, and the next getSubject call creates a
                            // new Idle one.
                            val next = iterator.next()
                            val service = next.key.first
                            if (!newspaperService.contains(service)) {
                                iterator.remove()
                                delayedLoadRequests.remove(next.key)
                            }
                        }
                    }

                sectionIssues
                    .entries
                    .iterator()
                    .let { iterator ->
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            val service = next.key.first
                            if (!newspaperService.contains(service)) {
                                iterator.remove()
                                sectionDelayedRequests.remove(next.key)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Returns true when the catalog manager for the service is empty. loadIssues then skips the
     * newspaper query and uses its dummy list, and the section load passes the flag to
     * FilteredListMapper.
     */
    class ServiceCatalogCallable(private val service: Service) : Callable<Boolean> {
        override fun call(): Boolean {
            return app.catalog.CatalogManagers.get(service).isEmpty()
        }
    }
}
