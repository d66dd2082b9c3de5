/*
 * Builds the list of purchasable bundle rows for a set of newspaper issues, and hands purchase
 * actions to a PaymentViewModel. Issue data comes from the args: a parcelable GetIssuesResponse
 * and an optional cid list. loadCids starts one cached load per cid and one catalog-wide newspaper
 * load, and every completion calls rebuildBundles. That method waits until the bundle manager's
 * subject, each per-cid state and the catalog state hold data or an error, then filters the
 * bundles and posts the rows from buildItems to resultLive. results merges this with the payment
 * loading flag, and the event bus subscriptions and the startup task all lead into refresh.
 */
package app.catalog3

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.di.AppComponent2

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

import app.payment.PaymentViewModel
import app.payment.PurchaseFlow

import app.livedata.merge

import app.catalog.NewspaperFiltersKt.createAllFilter

import app.bus.EventBus

import app.bundles.BundleManager

import java.util.ArrayList
import java.util.Date

import app.events.CatalogItems
import app.events.CatalogListing
import app.events.ServicePair

import app.service.Resource

import images.ImageRequest as CoverImage

import app.sort.BundleItem

import app.newspaper.isDataOrError
import app.newspaper.isLoading
import app.newspaper.isSuccess

import app.search.withData

import app.registration.setDefaultValue

import app.search2.CatalogRepository
import app.search2.LatestIssuesRepository

class IssuesViewModel(
    application: Application,
    val args: Bundle,
    val repository: PaymentViewModel
) : AndroidViewModel(application), BundleListViewModel, PurchaseFlow {

    /**
     * Holds every subscription made here; onCleared clears it so none outlive the view model.
     */
    private val disposables= io.reactivex.disposables.CompositeDisposable()

    /**
     * Catalog-wide newspaper load state. It starts Idle, is replaced by the resource the loader
     * returns at once, and is replaced again by each callback update.
     */
    private var issuesState: Resource<List<CatalogItem>>? = Resource.Idle()
    /**
     * Per-cid load state keyed by cid, in insertion order. clear() resets successful entries to
     * Idle so that the next refresh loads them again.
     */
    private val cidStates = linkedMapOf<String, Resource<List<CatalogItem>>>()
    private val issueLoader= CatalogRepository()
    /**
     * Sized from the publications_latest_issues_count integer resource.
     */
    private val bundleCache: LatestIssuesRepository
    /**
     * May be null; rebuildBundles then treats bundles as loaded and uses an empty successful list.
     */
    private val issuesRepo: BundleManager?
    @JvmField val resultLive = MutableLiveData<Resource<List<BundleItem<*>>>>()
    private val titleData = MutableLiveData<String>()

    override fun getEvents(): LiveData<PurchaseFlow.PurchaseEvent>
        = repository.actionState

    override fun getLoading(): LiveData<Boolean>
        = repository.loadingState

    val issueDate: Date?
        get() = issuesResponse?.getIssueDate()

    /**
     * Read from args on each access rather than stored, and null when the arg is absent.
     */
    val issuesResponse: GetIssuesResponse?
        get() = args.getParcelable<GetIssuesResponse?>(ARG_KEY_GET_ISSUES_RESULT)

    init {
        val appComponent = AppComponent2.getInstance()

        bundleCache = LatestIssuesRepository(
            application.resources.getInteger(R.integer.publications_latest_issues_count)
        )
        issuesRepo = appComponent.bundleManager

        resultLive.setDefaultValue()
        titleData.setValue("")

        // InitialLoadTask runs on the io scheduler, and refresh runs on the main thread only after
        // the task completes.
        disposables.add(
            io.reactivex.Completable.fromAction(InitialLoadTask(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Action {
                    refresh()
                })
        )
        // Catalog item and listing events rerun the cid loads, but unlike refresh they neither
        // refresh issuesRepo nor post a loading state.
        disposables.add(
            EventBus.INSTANCE.listen(CatalogItems::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    // When no service is returned, the event is ignored.
                    app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")?.also {
                        loadCids(it)
                    }
                })
        )
        disposables.add(
            EventBus.INSTANCE.listen(CatalogListing::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")?.also {
                        loadCids(it)
                    }
                })
        )
        // Ignore service events for the service these issues already belong to
        disposables.add(
            EventBus.INSTANCE.listen(ServicePair::class.java).filter(io.reactivex.functions.Predicate<ServicePair> { event ->
                !(issuesResponse?.service != null &&
                        event.service.getName() == issuesResponse?.service?.getName())
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    // Reached only for ServicePair events that pass the service-name filter above.
                    refresh()
                })
        )
    }

    /**
     * Prefers the explicit cid list arg and falls back to the response's single cid, else an empty
     * list; e.g. no "cids" arg and response cid "x" gives ["x"].
     */
    private val cids: List<String> get() {
        val cidsList = args.getStringArrayList(ARG_KEY_DATA_CID)
            ?.toList()
            ?: issuesResponse?.getCid()?.let { listOf(it) }
        return cidsList ?: emptyList()
    }

    /**
     * Each load returns its current resource at once, and that resource is stored before the
     * callback arrives. So every cid has an entry before rebuildBundles checks the states; later
     * updates are stored by the callbacks, which rebuild again.
     */
    private fun loadCids(service: Service) {
        val newspaperFilter = createAllFilter().also {
            it.setService(service)
        }
        cids.forEach { cid ->
            cidStates[cid] = bundleCache.load(Pair(service, cid)) {
                cidStates[cid] = it
                rebuildBundles()
            }
        }
        issuesState = issueLoader.getNewspapers(newspaperFilter) {
            issuesState = it
            rebuildBundles()
        }
    }

    private fun rebuildBundles() {
        // Predicate applied to every per-cid state below.
        val dataOrError = { it: Resource<*> -> it.isDataOrError }

        // Build the list only after every source has finished loading
        if ((issuesRepo == null || issuesRepo.bundlesSubject.value.isDataOrError) &&
            cidStates.values.all(dataOrError) &&
            issuesState.isDataOrError
        ) {
            val cids = cids
            val bundles = issuesRepo?.bundlesSubject?.value
                ?: Resource.Success(emptyList())
            val response = issuesResponse
            // Products with a catalogId get attached to matching bundles; products without one are
            // offered directly as single-issue products.
            val products = response?.iapProducts?.filter {
                it.catalogId != null
            }
            val oldProducts = response?.iapProducts?.filter {
                it.catalogId == null
            }
            // A bundle stays if a product matches its catalogId, and that product is set as its
            // iapProduct as a side effect. Otherwise selected bundles are dropped. With no cids,
            // only non-free bundles priced above zero stay. With cids, free or priced bundles stay
            // only if they contain one of the cids; e.g. cids ["a"] drops a free bundle covering
            // only "b". A null bundle list returns without posting.
            val filtered = bundles.value?.filter { bundle ->
                products?.firstOrNull { product ->
                    product.catalogId == bundle.catalogId
                }?.also {
                    bundle.iapProduct = it
                } != null || if (bundle.isSelected) {
                    false
                } else
                    (cids == emptyList<String>()).let { all ->
                        if (all) {
                            !bundle.isFree && bundle.getPrice() > 0
                        } else if (bundle.isFree || bundle.getPrice() > 0) {
                            bundle.containsAnyCid(*cids.toTypedArray())
                        } else
                            false
                    }
            } ?: return

            // SKUs from catalogId-less products plus the product id of each kept bundle.
            val skus = (oldProducts?.map {
                it.sku
            } ?: emptyList()) + filtered.mapNotNull {
                it.getProductId()
            }

            // When there are SKUs, the list is posted only after querySkuDetails emits, and the
            // emitted details are not read here. On an error the consumer never runs, so nothing
            // is posted.
            if (skus.isNotEmpty()) {
                disposables.add(
                    repository.billingService.querySkuDetails(skus)
                        .subscribe(io.reactivex.functions.Consumer {
                            // postValue, since the billing callback may arrive off the main
                            // thread.
                            resultLive.postValue(
                                bundles.withData(buildItems(filtered, oldProducts, response))
                            )
                        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
                )
            } else {
                resultLive.postValue(
                    bundles.withData(buildItems(filtered, oldProducts, response))
                )
            }
        }
    }

    /**
     * Rows are added in a fixed order: featured, single issue, per-title, grouped, then footer.
     * Each stage removes the bundles it used from items, so later stages don't show them again.
     */
    fun buildItems(
        bundles: List<CatalogBundle>,
        products: List<IapProduct>?,
        response: GetIssuesResponse?
    ): List<BundleItem<*>> {
        val items = ArrayList(bundles)
        val bundleItems = mutableListOf<BundleItem<*>>()
        val cids = cids
        val issueDate = this.issueDate

        // Non-free, visible bundles available on the issue date, ordered by
        // BundleDateReverseComparator.
        val allFreeBundle = items.filter { bundle ->
            !bundle.isFree && bundle.isVisible && bundle.isAvailableOn(issueDate)
        }.let {
            it.sortedWith(BundleDateReverseComparator())
        }
        if (allFreeBundle.isNotEmpty()) {
            // The featured row's newspapers come from the catalog-wide load, with the requested
            // cids first.
            val newspapers = toHubNewspapers(issuesState?.value ?: emptyList(), cids, issueDate)
            bundleItems.add(BundleItem.FeaturedBundles(allFreeBundle, newspapers))
            items.removeAll(allFreeBundle)
        }

        // When this arg is true, single-issue rows are skipped entirely.
        if (!args.getBoolean(ARG_KEY_NOT_ALLOW_BUYING_SINGLE_ISSUE, false)) {
            // Without catalogId-less products, a single issue is offered through a free
            // prepaid-issue-date-list bundle that has an info for the response cid.
            if (products == null || products.isEmpty()) {
                issuesResponse?.getCid()?.also { cid ->
                    val date = issueDate

                    for (bundle in items.filter {
                        it.isFree && it.isPrepaidIssueDateList
                    }) {
                        // first requires such an info to exist and throws otherwise.
                        var bundleInfo = bundle.bundleInfos.first {
                            it.bundleCid == cid
                        }
                        if (bundleInfo.issueDate != date && date != null) {
                            // The copy carries the response's issue date, so the bundle's own info
                            // object stays unchanged.
                            bundleInfo = bundleInfo.copy().also {
                                it.issueDate = date
                            }
                        }

                        bundleItems.add(
                            BundleItem.SingleIssueBundle(
                                bundleInfo,
                                bundle,
                                args.getBoolean(ARG_KEY_SHOW_AS_LATEST)
                            )
                        )

                        // Only the first prepaid bundle is offered
                        if (items.remove(bundle)) {
                            // Stops after the first bundle that is actually removed.
                            break
                        }
                    }
                }
            } else {
                products.forEach { product ->
                    bundleItems.add(
                        BundleItem.SingleIssueProduct(
                            product, response, args.getBoolean(ARG_KEY_SHOW_AS_LATEST)
                        )
                    )
                }
            }
        }

        // Cids without a non-empty cached newspaper list add no row.
        cids.forEach { cid ->
            val newspapers = cidStates[cid]?.value
            if (newspapers == null || newspapers.isEmpty()) {
                return@forEach
            }

            // Keeps available bundles that are free and not prepaid, or non-free with exactly one
            // cid; that have an info for this cid or "all"; and whose info or bundle price is
            // positive.
            items.filter {
                it.isAvailableOn(issueDate)
            }.filter { cidsBundle ->
                cidsBundle.isFree && !cidsBundle.isPrepaidIssueDateList
                        || !cidsBundle.isFree && cidsBundle.getCids().size == 1
            }.filter { cidsBundle ->
                cidsBundle.bundleInfos.any { bundleInfo ->
                    bundleInfo.bundleCid == cid || bundleInfo.bundleCid == "all"
                }
            }.filter { cidsBundle ->
                cidsBundle.bundleInfos.firstOrNull { bundleInfo ->
                    bundleInfo.bundleCid == cid || bundleInfo.bundleCid == "all"
                }!!.let { bundleInfo ->
                    bundleInfo.price > 0 || cidsBundle.getPrice() > 0
                }
            }.map { cidsBundle ->
                val bundleInfo = cidsBundle.bundleInfos.firstOrNull {
                    it.bundleCid == cid || it.bundleCid == "all"
                }!!
                // A non-free bundle whose info has no price takes the bundle price, changing the
                // info in place; e.g. info price 0 and bundle price 3 set the info price to 3.
                if (!cidsBundle.isFree && bundleInfo.price <= 0) {
                    bundleInfo.price = cidsBundle.getPrice()
                }
                // items is filtered again for each cid, so a bundle taken for an earlier cid is
                // not offered under a later one.
                items.remove(cidsBundle)
                cidsBundle to bundleInfo
            }.let {
                it.sortedWith(NewspaperBundleComparator())
            }.also {
                if (it.isNotEmpty()) {
                    // Null cids and date keep the cached order and dates unchanged.
                    val hubNewspapers = toHubNewspapers(newspapers, null, null)
                    bundleItems.add(BundleItem.TitleBundles(it, hubNewspapers))
                }
            }
        }

        val date = issueDate

        val singleIssueBundles = mutableListOf<BundleItem.GroupBundles>()
        // Remaining non-free, available bundles are grouped by their sorted cid list, so ["b","a"]
        // and ["a","b"] fall into one group.
        items.filter {
            !it.isFree && it.isAvailableOn(issueDate)
        }.groupBy {
            it.getCids().sorted()
        }.forEach { (_, value) ->
            singleIssueBundles.add(
                BundleItem.GroupBundles(
                    value.sortedWith(BundleInfoComparator()),
                    toHubNewspapers(value.first().items, cids, date)
                )
            )
            items.removeAll(value)
        }
        // Groups are sorted with BundleDateComparator only when there is more than one.
        if (singleIssueBundles.size > 1) {
            singleIssueBundles.sortWith(BundleDateComparator())
        }

        bundleItems.addAll(singleIssueBundles)
        // Footer rows are appended only when there is at least one other row.
        if (bundleItems.isNotEmpty()) {
            bundleItems.add(BundleItem.Footer())
            bundleItems.add(BundleItem.FooterPadding())
        }

        return bundleItems
    }

    // Newspapers of the requested cids go first, in their original order
    fun toHubNewspapers(
        items: List<CatalogItem>,
        cids: List<String>?,
        issueDate: Date?
    ): List<HubItem.Newspaper> {
        val newspapers = ArrayList<HubItem.Newspaper>()
        // Insertion index for matching items: they fill the front in order while the others
        // append; e.g. items [x,a,y,b] with cids [a,b] gives [a,b,x,y].
        var currentPosition = 0
        items.forEach { item ->
            if (cids != null && cids.contains(item.cid)) {
                var newspaper = item
                if (issueDate != null && newspaper.issueDate != issueDate) {
                    // Cloned before the date is set, so the item held in the load state keeps its
                    // own date.
                    newspaper = newspaper.clone() as CatalogItem
                    newspaper.issueDate = issueDate
                }
                newspapers.add(currentPosition++, HubItem.Newspaper(newspaper))
            } else {
                newspapers.add(HubItem.Newspaper(item))
            }
        }
        return newspapers
    }

    private fun refresh() {
        // When no service is returned, nothing is reloaded.
        app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")?.also { service ->
            loadCids(service)
            issuesRepo?.refresh()

            // Loading shows while the bundle subject is Cached or while any per-cid or catalog
            // load is still loading.
            val showLoading = (issuesRepo != null && issuesRepo.bundlesSubject.value is Resource.Cached)
                    || cidStates.values.any { it.isLoading }
                    || issuesState.isLoading

            if (showLoading) {
                // setValue works only on the main thread; refresh is called from main-thread
                // subscribers.
                resultLive.setValue(Resource.Cached())
            }
        }
    }

    public override fun onCleared() {
        // Besides the subscriptions, both loaders' caches are cleared.
        disposables.clear()
        issueLoader.clearCache()
        bundleCache.clearCache()
    }

    override fun clear() {
        // For each cid whose load succeeded, cached subjects whose key has that cid are removed
        // and the state returns to Idle, so refresh loads it again.
        cidStates.forEach { (cid, items) ->
            if (items.isSuccess) {
                bundleCache.subjects.entries.iterator().let {
                    while (it.hasNext()) {
                        val entry = it.next()
                        if (entry.key.second == cid) {
                            it.remove()
                        }
                        bundleCache.requests.remove(entry.key)
                    }
                }
                cidStates[cid] = Resource.Idle()
            }
        }
        // A failed catalog load is reset and its loader cache cleared before the reload.
        if (issuesState is Resource.Failure) {
            issuesState = Resource.Idle()
            issueLoader.clearCache()
        }
        refresh()
    }

    override val results: LiveData<Resource<List<BundleItem<*>>>>
        get() {
            // Yields Cached whenever the result is Cached or payment loading is true, otherwise
            // the result itself; state is non-null because resultLive is given a default value in
            // init.
            return resultLive.merge(repository.loadingState) { state, downloading ->
                if (state !is Resource.Cached && downloading != true) {
                    state!!
                } else {
                    Resource.Cached()
                }
            }
        }

    override val titleLive: LiveData<String>
        get() = titleData

    override fun shareCover(
        activity: Activity,
        cover: CoverImage,
        function: (Bitmap) -> Unit
    ) {
        val request = cover.load(activity)
        // The loaded bitmap goes straight to the callback; onLoadCleared does nothing because no
        // bitmap is kept here.
        request.into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>(cover.width, Int.MIN_VALUE) {

            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                function.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun showBundleOptions(
        activity: Activity,
        bundle: CatalogBundle,
        info: NewspaperBundleInfo
    ) {
        // Bundle options and the purchase calls below all pass straight through to the payment
        // view model.
        repository.showBundleOptions(activity, bundle, info)
    }

    override fun purchaseProduct(
        activity: Activity,
        product: IapProduct,
        z: Boolean
    ) {
        repository.purchaseProduct(activity, product, z)
    }

    override fun close() {
        repository.close()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        repository.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Keys read from args: the cid list, the parcelable response, the latest-issue display
         * flag and the single-issue buying block.
         */
        const val ARG_KEY_DATA_CID = "cids"
        const val ARG_KEY_GET_ISSUES_RESULT = "get_issues_result"
        const val ARG_KEY_SHOW_AS_LATEST = "show_single_issue_as_latest"
        const val ARG_KEY_NOT_ALLOW_BUYING_SINGLE_ISSUE = "not_allow_buying_single_issue"
    }
}
