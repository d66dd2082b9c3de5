/*
 * Builds the search results list on top of ArticleListAdapter, with section rows placed ahead of
 * the found stories and the paging placeholders: a publications carousel, an interests carousel, a
 * stories header or sort row, and a load stories button. While attached to a RecyclerView, it
 * observes the host's LiveData for article, publication and interest results and for the
 * show-empty flag, and each of those observers is handed this adapter. The host and lifecycle
 * owner are held weakly, so each step first checks that they still exist and does nothing when
 * they are gone. headerCount has to move with each section row that is added or removed. A page
 * load starts in requestMoreArticles, which appends placeholder rows, and ends in finishLoading or
 * refreshLayout, which remove them.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.items.ArticleItem
import app.feed.items.FeedItem
import app.feed.items.TypedItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.net.SortOrder
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import app.newspaper.getViewInflater
import app.collections.ArticleListAdapter
import app.flow.FlowListener
import app.article3.ParallaxViewHolder as BlockViewHolder
import app.article3.LoadingViewHolder
import app.article3.SearchViewTypeFactory
import app.search.HomeScreenContract
import app.details.ImageLoadController
import items.AdapterItem
import items.LoadingItem
import util.SelectionState
import app.publications.ui.ArticleSelectedListener
import app.publications.ui.SearchResultsObserver as ArticlesObserver
import app.publications.ui.InterestsListAdapter as HomefeedSectionViewHolder
import app.publications.ui.InterestsObserver
import app.publications.ui.ClearResultsObserver as LoadingObserver
import app.publications.ui.NewspaperListSource
import app.publications.ui.SearchResultsObserver2 as PublicationsObserver
import app.publications.ui.EmptyTask as SearchAdapterCallback
import app.publications.ui.ServiceSpinnerAdapter
import app.model.Interest
import app.preview.ArticlePreviewLayoutManager
import app.service.Resource
import app.di.AppComponent2
import feed.EmptyFeedProvider as SearchArticlesSource
import app.odyssey.Odyssey
import app.analytics.DimensionUtils
import java.lang.ref.WeakReference

/**
 * The article source is built from the current service at construction, and the !! throws if no
 * service is selected. showInterests defaults to the host's connection state at that moment and
 * does not follow later changes.
 */
class SearchResultsArticlesAdapter(
    articlePreviewLayoutManager: ArticlePreviewLayoutManager,
    listener: FlowListener,
    host: HomeScreenContract,
    lifecycleOwner: LifecycleOwner,
    @JvmField val showPublications: Boolean,
    val showInterests: Boolean = host.isConnected()
) : ArticleListAdapter(
    SearchArticlesSource(AppComponent2.getInstance().getServiceRepository().getCurrentService()!!),
    SearchViewTypeFactory(DimensionUtils.isWideLayout()),
    listener,
    null,
    articlePreviewLayoutManager,
    SmartFlowView.SmartFlowMode.Search,
    false,
    SearchAdapterCallback.INSTANCE,
    null
) {

    @JvmField var pendingRequest: (() -> Unit)? = null
    /**
     * Every use goes through get(), so once the host is collected the lookups return null and the
     * calls on the host are skipped.
     */
    @JvmField val hostRef: WeakReference<HomeScreenContract> = WeakReference<HomeScreenContract>(host)
    val lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference<LifecycleOwner>(lifecycleOwner)

    /**
     * Each observer is created once per adapter, so onDetachedFromRecyclerView can remove the very
     * instances that onAttachedToRecyclerView registered; a fresh instance there would leave the
     * old one attached.
     */
    val loadingObserver: Observer<Boolean> = LoadingObserver(this)

    val articlesObserver: Observer<Resource<ArticlesSearchResult>> = ArticlesObserver(this)

    val publicationsObserver: Observer<Resource<PublicationsSearchResult>> = PublicationsObserver(this)

    val interestsObserver: Observer<Resource<List<Interest>>> = InterestsObserver(this)

    /**
     * Number of section rows counted ahead of the stories. addStoriesHeader adds to it, and the
     * removal methods and updateStories take from it, so new code that adds or drops section rows
     * must adjust it too.
     */
    @JvmField var headerCount = 0
    /**
     * While true, requestMoreArticles asks for nothing; finishLoading sets it back to false.
     */
    @JvmField var isLoading = false

    /** The rows, under the name the Java observers use. */
    @JvmField val items: MutableList<AdapterItem> = mData

    /** True while an observer runs [refreshLayout] after a search state change. */
    @JvmField var updating = false

    /** The rows for a page of found stories (Java form of [createAdapterItems]). */
    fun applyQueryFilter(items: List<FeedItem>): List<AdapterItem> = createAdapterItems(items)

    /** Drops the loading placeholder rows at the end of the list and ends the page load. */
    fun refreshLayout() {
        // Cleared first, so the base list may ask for the next page again even when no placeholder
        // row is found.
        isLoadingMore = false
        var count = 0
        // Only the trailing run of loading rows goes, because the loop stops at the first other
        // row. Example: rows [A, B, L, L] lose two rows, leaving [A, B], and removal of positions
        // 2 and 3 is reported.
        while (mData.isNotEmpty() && mData[mData.size - 1] is LoadingItem) {
            mData.removeAt(mData.size - 1)
            count++
        }
        if (count > 0) {
            // After the removals, mData.size is exactly the index that the first removed row had,
            // so it is the start of the reported range.
            notifyItemRangeRemoved(mData.size, count)
        }
    }

    /** Ends a load: the placeholders go and paging may ask for the next page again. */
    fun finishLoading() {
        refreshLayout()
        isLoading = false
    }

    /** The base list's loading flag: set while the host loads the next page of stories. */
    private var isLoadingMore: Boolean
        get() = loading
        set(value) {
            loading = value
        }

    /**
     * Appends the base list's loading rows; refreshLayout later removes them from the end.
     */
    private fun showLoadingPlaceholder() = showLoadingItem()

    /**
     * Converts the feed items with the base toAdapterItems, then prepareItems sets spans and
     * article view types for the current layout.
     */
    fun createAdapterItems(items: List<FeedItem>): List<AdapterItem> {
        val query = hostRef.get()?.getSubtitle() ?: ""
        return prepareItems(toAdapterItems(items))
    }

    /**
     * Returns an empty list when the host is gone, when no result or value has arrived, when the
     * result's query differs from the host's subtitle, or when its items are null. Only a value
     * for the current query yields stories.
     */
    fun getArticles(): List<FeedItem> {
        val resource = hostRef.get()?.getArticlesSearchResult()?.value
        return if (resource?.value != null) {
            val searchResult = resource.value
            // A result left over from an earlier query counts as no stories, so old stories are
            // not shown under a new search term.
            if (!isQueryMatching(searchResult!!)) {
                ArrayList()
            } else {
                searchResult.items ?: ArrayList()
            }
        } else {
            ArrayList()
        }
    }

    /**
     * Collects the rows kept across a reset, in layout order. When the first row is a publications
     * header, the first two rows are kept as the publications block. Next, an interests header and
     * interests row are kept only as an adjacent pair. The stories header is kept only when
     * showPublications is true.
     */
    fun getPinnedItems(showPublications: Boolean): List<AdapterItem> {
        val items = ArrayList<AdapterItem>()
        var position = 0
        val publicationsHeader = (mData.isNotEmpty() && hasPublicationsHeader())

        // The publications header counts only at index 0 (see hasPublicationsHeader), and the row
        // after it is taken as its carousel without a type check.
        if (publicationsHeader) {
            items.add(mData[position++])
            items.add(mData[position++])
        }

        // Two rows must remain from position for the pair check. Example: [pubHeader, pubCarousel,
        // interestsHeader, interestsRow, storiesHeader, story] moves position from 0 to 2 to 4
        // and, with showPublications true, returns the first five rows.
        if (mData.size > position + 1) {
            val interestsHeader = mData[position]
            val interestsItem = mData[position + 1]
            if (isInterestsHeader(interestsHeader) && isInterestsItem(interestsItem)) {
                items.add(interestsHeader)
                items.add(interestsItem)
                position += 2
            }
        }

        // Only the row right after the kept blocks is checked, so a stories header further down is
        // not kept.
        if (showPublications && mData.size > position && isStoriesHeader(mData[position])) {
            items.add(mData[position])
        }

        return items
    }

    /**
     * True when mData holds nothing but pinned rows, which includes an empty list. Example: five
     * rows that are all pinned give 5 <= 5, which is true; one story after them gives 6 > 5, which
     * is false.
     */
    fun isFullyLoaded(): Boolean {
        val items = getPinnedItems(true)
        return mData.size <= items.size
    }

    /**
     * Plain equality against the host's subtitle. If the host is gone, that side is null, so only
     * a result whose query is also null matches.
     */
    fun isQueryMatching(result: ArticlesSearchResult): Boolean {
        return result.query == hostRef.get()?.getSubtitle()
    }

    fun isStoriesHeader(item: AdapterItem?) =
        ((item?.item as? TypedItem)?.type == TypedItem.FeedSectionType.SEARCH_STORIES)

    /**
     * SearchItemTypeTwenty is the sort row built for view type 20 in onCreateViewHolder, and it is
     * also the row addStoriesHeader appends when publications are hidden.
     */
    fun isPublicationItem(item: AdapterItem?) =
        item?.item is SearchResultsArticlesView.SearchItemTypeTwenty

    fun isInterestsItem(item: AdapterItem?) =
        item?.item is SearchResultsArticlesView.SearchItemTypeTwentyOne

    fun isInterestsHeader(item: AdapterItem?) =
        (item?.item as? TypedItem)?.type == TypedItem.FeedSectionType.SEARCH_INTERESTS

    /**
     * Only the first row is examined, so a publications header anywhere else is not recognised.
     */
    fun hasPublicationsHeader() =
        (mData.firstOrNull()?.item as? TypedItem)?.type == TypedItem.FeedSectionType.SEARCH_PUBLICATIONS

    /**
     * With publications shown, this appends one SEARCH_STORIES header; otherwise it appends one
     * sort row. It returns 1 when a row was appended and 0 when one already existed, and adds the
     * same amount to headerCount. No notification is sent here, so the new row reaches the
     * RecyclerView only through a later notify.
     */
    fun addStoriesHeader(): Int {
        return if (showPublications) {
            if (mData.isEmpty() || mData.none { isStoriesHeader(it) }) {
                val adapterItem = AdapterItem(
                    TypedItem(
                        TypedItem.FeedSectionType.SEARCH_STORIES
                    )
                )
                mData.add(adapterItem)
                1
            } else {
                0
            }
        } else {
            if (mData.isEmpty() || mData.none { isPublicationItem(it) }) {
                val adapterItem = AdapterItem(SearchResultsArticlesView.SearchItemTypeTwenty())
                mData.add(adapterItem)
                1
            } else {
                0
            }
        }.also { headerCount += it }
    }

    /**
     * Removes the interests header and the interests row, whether they sit together or apart, and
     * lowers headerCount by one for each removed row.
     */
    fun removeInterestsSection() {
        val interestsHeaderIndex = mData.indexOfFirst { isInterestsHeader(it) }
        val interestsItemIndex = mData.indexOfFirst { isInterestsItem(it) }
        if (interestsHeaderIndex >= 0 && interestsItemIndex == interestsHeaderIndex + 1) {
            // The row goes before the header because it sits one index higher; removing the header
            // first would shift the row down, and the second removeAt would then hit the wrong
            // index.
            mData.removeAt(interestsItemIndex)
            mData.removeAt(interestsHeaderIndex)
            headerCount -= 2
            notifyItemRangeRemoved(interestsHeaderIndex, 2)
        } else {
            if (interestsHeaderIndex >= 0) {
                mData.removeAt(interestsHeaderIndex)
                headerCount--
                notifyItemRemoved(interestsHeaderIndex)
            }
            // Searched again because removing the header shifts every later index down by one, so
            // interestsItemIndex may be stale.
            val itemIndex = mData.indexOfFirst { isInterestsItem(it) }
            if (itemIndex >= 0) {
                mData.removeAt(itemIndex)
                headerCount--
                notifyItemRemoved(itemIndex)
            }
        }
    }

    /**
     * Treats rows 0 and 1 as the publications block, the same layout getPinnedItems assumes, and
     * lowers headerCount by two.
     */
    fun removePublicationsSection() {
        if (hasPublicationsHeader()) {
            // This removes the first two rows as the publications block.
            mData.removeAt(0)
            mData.removeAt(0)
            headerCount -= 2
            notifyItemRangeRemoved(0, 2)
        }
    }

    /**
     * Appends the load stories row (view type 22) only when publications are shown, the article
     * result is Idle or a Success for another query, and no such row is present yet. Example: a
     * Success for "cats" while the subtitle is "dogs" adds the row; a Success for "dogs" does not.
     */
    fun addLoadStoriesItem() {
        if (showPublications) {
            val searchResult = hostRef.get()?.getArticlesSearchResult()?.value
            // Any other state, including null when the host is gone, counts as loaded, so nothing
            // is added.
            val isUnloaded = searchResult is Resource.Idle<*> ||
                    (searchResult is Resource.Success<*> && !isQueryMatching(searchResult.value as ArticlesSearchResult))

            if (isUnloaded && (mData.isEmpty() || mData.none {
                    it?.item is SearchResultsArticlesView.SearchItemTypeTwentyTwo
                })) {
                mData.add(AdapterItem(SearchResultsArticlesView.SearchItemTypeTwentyTwo()))
                notifyItemInserted(mData.size - 1)
            }
        }
    }

    /**
     * Removes only the first load stories row found; nothing happens when none is present.
     */
    fun removeLoadStoriesItem() {
        val index = mData.indexOfFirst { it?.item is SearchResultsArticlesView.SearchItemTypeTwentyTwo }
        if (index != -1) {
            mData.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * With publications shown, the list is cut back to the pinned rows, and the stories header
     * stays only when shouldLoadStories is true. Without publications, true keeps just the sort
     * rows and false clears everything.
     */
    fun updateStories(shouldLoadStories: Boolean) {
        if (showPublications) {
            // Passing shouldLoadStories makes false leave the stories header out. Example:
            // [pubHeader, pubCarousel, storiesHeader, a1, a2] with false keeps two rows, lowers
            // headerCount by one and reports three rows removed from position 2.
            val pinned = getPinnedItems(shouldLoadStories)
            if (!shouldLoadStories) {
                mData.forEach {
                    if (isStoriesHeader(it)) {
                        headerCount--
                    }
                }
            }
            // Counted before the clear. The pinned rows are a prefix of the list, so the removed
            // range starts right after them.
            val diff = mData.size - pinned.size
            mData.clear()
            mData.addAll(pinned)
            if (diff > 0) {
                notifyItemRangeRemoved(pinned.size, diff)
            }
        } else {
            // Every row except the sort rows is dropped, including stories and placeholders.
            if (shouldLoadStories) {
                val headersList = ArrayList<AdapterItem>()
                val items = ArrayList<AdapterItem>()
                mData.forEach {
                    if (isPublicationItem(it)) items.add(it)
                }
                headersList.addAll(items)
                val currentHeadersDiff = mData.size - headersList.size
                mData.clear()
                mData.addAll(headersList)
                if (currentHeadersDiff > 0) {
                    notifyItemRangeRemoved(headersList.size, currentHeadersDiff)
                }
            } else {
                // headerCount drops at most once here, even when several sort rows are present.
                if (mData.isNotEmpty() && mData.any { isPublicationItem(it) }) {
                    headerCount--
                }
                mData.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Wide layouts give every row a span of 1. Otherwise each row gets a span of 2, and each
     * ArticleItem has its viewType set to 2. The list is changed in place and returned.
     */
    override fun prepareItems(items: List<AdapterItem>): List<AdapterItem> {
        if (DimensionUtils.isWideLayout()) {
            for (item in items) {
                item.setSpan(1)
            }
        } else {
            for (item in items) {
                if (item.item is ArticleItem) {
                    (item.item as ArticleItem).viewType = 2
                }
                item.setSpan(2)
            }
        }
        return items
    }

    /**
     * Acts only when no load is running, the host is alive, its article result is a Success with
     * at least one item, and that result matches the current subtitle. It then marks the base list
     * as loading, clears the host's selection and appends placeholder rows, which refreshLayout
     * removes later.
     */
    override fun requestMoreArticles() {
        if (!isLoading) {
            val host = hostRef.get()
            if (host != null) {
                val resource = host.getArticlesSearchResult().value
                if (resource is Resource.Success<*>) {
                    val result = resource.value as ArticlesSearchResult
                    val items = result.items
                    // Null or empty items, or a result for an earlier query, leave the list
                    // unchanged, so a stale page never gets placeholders.
                    if (items != null && items.isNotEmpty() && isQueryMatching(result)) {
                        isLoadingMore = true
                        host.clearSelection()
                        showLoadingPlaceholder()
                    }
                }
            }
        }
    }

    /**
     * Article results are always observed. Publications and the show-empty flag are observed only
     * with showPublications, and interests only when showInterests is also true. The same flags
     * decide the removals in onDetachedFromRecyclerView, so both places must change together.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With the owner collected, nothing is registered; otherwise LiveData delivers only while
        // the owner is at least started.
        lifecycleOwnerRef.get()?.let {
            hostRef.get()?.getArticlesSearchResult()?.observe(it, articlesObserver)
        }

        if (showPublications) {
            lifecycleOwnerRef.get()?.let {
                hostRef.get()?.getPublicationsSearchResult()?.observe(it, publicationsObserver)
            }
            if (showInterests) {
                lifecycleOwnerRef.get()?.let {
                    hostRef.get()?.getItemsList()?.observe(it, interestsObserver)
                }
            }
            lifecycleOwnerRef.get()?.let {
                hostRef.get()?.getShowEmpty()?.observe(it, loadingObserver)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        hostRef.get()?.getArticlesSearchResult()?.removeObserver(articlesObserver)

        if (showPublications) {
            hostRef.get()?.getPublicationsSearchResult()?.removeObserver(publicationsObserver)
            if (showInterests) {
                hostRef.get()?.getItemsList()?.removeObserver(interestsObserver)
            }
            hostRef.get()?.getShowEmpty()?.removeObserver(loadingObserver)
        }
    }

    /**
     * Saves carousel scroll positions into the host's saved states by view type: 19 stores the
     * publications carousel's recyclerState, and 21 stores the interests layout manager state. The
     * interests key ends with showPublications, so the adapter with and without publications keeps
     * separate positions.
     */
    fun savePublicationsState(holder: BlockViewHolder<*>) {
        if (holder.itemViewType == 19) {
            val section = holder.itemView as PublicationsSectionView
            hostRef.get()?.getSavedStates()
                ?.put("publicationsCarousel", section.recyclerState)
        } else if (holder.itemViewType == 21) {
            // This state is read back under the same key by the bindItem of the view type 21
            // holder.
            val published = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
            hostRef.get()?.getSavedStates()?.put(
                "interestsCarousel$showPublications", published.layoutManager?.onSaveInstanceState()
            )
        }
    }

    /**
     * State is saved as the row is recycled, so the next bind of that row can restore the carousel
     * position.
     */
    override fun onViewRecycled(holder: BlockViewHolder<*>) {
        super.onViewRecycled(holder)
        savePublicationsState(holder)
    }

    /**
     * Builds holders for the search-only view types: -5 an animated placeholder, 19 publications,
     * 21 interests, 20 sorting and 22 load stories. Any other type falls back to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder<*> {
        return when (viewType) {
            -5 -> {
                val v = parent.getViewInflater().inflate(R.layout.article_placeholder, parent, false)
                val animDrawable = v.findViewById<View>(R.id.article_placeholder_image).background as AnimatedVectorDrawable
                // The placeholder's background animation starts when the view is created, not on
                // bind.
                animDrawable.start()
                LoadingViewHolder(v)
            }

            19 -> {
                val context = parent.context
                // The section's carousel uses a NestedNewspaperListSource whose router comes from
                // the listener when that listener is a SearchResultsArticlesView, and is null
                // otherwise.
                val v = object : PublicationsSectionView(context, null) {
                    override fun createAdapter(
                        title: String?,
                        pageSize: Point,
                        filter: NewspaperFilter.FilterMode?
                    ): NewspaperListSource {
                        return NestedNewspaperListSource(
                            this, title, pageSize, filter,
                            subscription
                        ).apply { router = (this@SearchResultsArticlesAdapter.listener as? SearchResultsArticlesView)?.currentRouter }
                    }

                    override val layoutId: Int get() = R.layout.publications_viewpager2_nested_carousel_view
                }
                // The holder is also an observer of the publication results: bindItem registers it
                // and release removes it. Binding again with the same owner adds no second
                // registration, because LiveData ignores an observer already attached with that
                // owner.
                object : BlockViewHolder<SearchResultsArticlesView.SearchItemTypeNineteen>(v),
                    Observer<Resource<PublicationsSearchResult>> {
                    override fun bindItem(
                        service: Service,
                        model: SearchResultsArticlesView.SearchItemTypeNineteen,
                        listener: FlowListener,
                        odyssey: Odyssey?,
                        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                        mode: SmartFlowView.SmartFlowMode
                    ) {
                        val homeHost = hostRef.get()
                        val lifecycleOwner = lifecycleOwnerRef.get()
                        if (homeHost != null && lifecycleOwner != null) {
                            homeHost.getPublicationsSearchResult().observe(lifecycleOwner, this)
                        }
                    }

                    /**
                     * Only a Success changes the carousel; other states keep the rows already
                     * shown.
                     */
                    override fun onChanged(result: Resource<PublicationsSearchResult>?) {
                        if (result is Resource.Success<*>) {
                            val searchResult = result.value
                            // A missing result or a missing newspaper list becomes an empty
                            // carousel.
                            val items = searchResult?.newspapers?.value ?: emptyList()
                            val newspapers = ArrayList<HubItemView<*>>(items.size)
                            for (item in items) {
                                newspapers.add(HubItemView.Publication(HubItem.Newspaper(item, true)))
                            }
                            val adapter = v.itemsRecycler.adapter
                            val section = hostRef.get()?.getScreenTitle() ?: ""
                            // When the carousel already shows this screen title, the items are
                            // updated in place and the scroll position stays. Otherwise the list
                            // is replaced and the saved publicationsCarousel state is restored.
                            // Example: the title changing from "cats" to "dogs" takes the second
                            // path.
                            if (adapter is NestedNewspaperListSource && adapter.sectionTitle == section) {
                                adapter.updateItems(newspapers)
                            } else {
                                val state = hostRef.get()?.getSavedStates()?.get("publicationsCarousel")
                                v.setNewspapers(newspapers, section, state)
                            }
                        }
                    }

                    override fun release() {
                        hostRef.get()?.getPublicationsSearchResult()?.removeObserver(this)
                    }
                }
            }
            21 -> {
                val view = parent.getViewInflater().inflate(R.layout.viewpager2_nested_interests, parent, false)
                val recycler = view.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                // Horizontal and not reversed, so the interests scroll sideways inside the
                // vertical list.
                recycler.layoutManager = LinearLayoutManager(
                    parent.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                val imageLoadController = ImageLoadController()
                // A tap selects the interest on the host and switches off the show interests user
                // setting.
                imageLoadController.listener = object : ImageLoadController.ImageLoadListener {
                    override fun onItemTapped(interest: Interest) {
                        hostRef.get()?.selectItem(interest)
                        val instance = AppComponent2.getInstance()
                        instance.getUserSettings().setShowInterests(false)
                    }

                    override fun loadImage(
                        imageUrl: String,
                        maxPixels: Int,
                        callback: (Bitmap) -> Unit
                    ) {
                        val context = parent.context
                        val with = Glide.with(context)
                        val asBitmap = with.asBitmap().load(imageUrl)
                        // The target asks for width maxPixels and height SIZE_ORIGINAL and hands
                        // the bitmap to callback. Glide.with ties the request to the parent's
                        // context.
                        val target = ImageTarget(callback, maxPixels, maxPixels, Target.SIZE_ORIGINAL)
                        asBitmap.into(target)
                    }
                }

                val interestsAdapter = HomefeedSectionViewHolder(imageLoadController, true)
                recycler.adapter = interestsAdapter
                view.isNestedScrollingEnabled = false

                // Asks the host to reload when DimensionUtils.getItemsLeft reports a count from 0
                // to 19, and skips negative counts. Example: with 15 reported, every onScrolled
                // call runs reloadData, so one scroll can ask the host several times.
                val scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val position = DimensionUtils.getItemsLeft(recyclerView)
                        if (position < 0) {
                            return
                        }

                        if (position < 20) {
                            hostRef.get()?.reloadData()
                        }
                    }
                }
                recycler.addOnScrollListener(scrollListener)

                // Like the publications holder, this holder observes its LiveData, here the
                // interests list, between bindItem and release.
                object : BlockViewHolder<SearchResultsArticlesView.SearchItemTypeTwentyOne>(view),
                    Observer<Resource<List<Interest>>> {
                    override fun bindItem(
                        service: Service,
                        model: SearchResultsArticlesView.SearchItemTypeTwentyOne,
                        listener: FlowListener,
                        odyssey: Odyssey?,
                        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                        mode: SmartFlowView.SmartFlowMode
                    ) {
                        // After registering, bindItem restores the scroll position that
                        // savePublicationsState stored under the same key; with no saved state,
                        // null is passed.
                        val homeHost = hostRef.get()
                        val lifecycleOwner = lifecycleOwnerRef.get()
                        if (homeHost != null && lifecycleOwner != null) {
                            homeHost.getItemsList().observe(lifecycleOwner, this)
                        }
                        // restore scroll state
                        recycler.layoutManager?.onRestoreInstanceState(
                            homeHost?.getSavedStates()?.get("interestsCarousel$showPublications")
                        )
                    }

                    // Only a Success replaces the interests, and a null value submits an empty
                    // list.
                    override fun onChanged(result: Resource<List<Interest>>?) {
                        if (result is Resource.Success<*>) {
                            val interests = result.value ?: emptyList()
                            interestsAdapter.submitItems(interests, false, false, {})
                        }
                    }

                    override fun release() {
                        hostRef.get()?.getItemsList()?.removeObserver(this)
                    }
                }
            }
            20 -> {
                val view = parent.getViewInflater().inflate(R.layout.sorting_item_for_articles, parent, false)
                // SpinnerCallback lets the spinner adapter and the selection listener, which are
                // both given this holder, reach the list adapter.
                object : SpinnerCallback(view) {
                    override fun bindItem(
                        service: Service,
                        model: SearchResultsArticlesView.SearchItemTypeTwenty,
                        listener: FlowListener,
                        odyssey: Odyssey?,
                        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                        mode: SmartFlowView.SmartFlowMode
                    ) {
                        val host = hostRef.get() ?: return
                        val sortOrder = host.getNetworkRequest()
                        val sortingOptions = listOf(
                            SortingOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
                            SortingOption(SortOrder.Date, view.context.getString(R.string.most_recently_published))
                        )
                        val mutVSelected = SelectionState()
                        // The selected index follows the host's sort order, and an order with no
                        // matching option falls back to 0. Example: Date gives 1 and Relevance
                        // gives 0.
                        mutVSelected.position = sortingOptions.indexOfFirst { it.sorting == sortOrder }
                        if (mutVSelected.position < 0) {
                            mutVSelected.position = 0
                        }
                        val adapter = ServiceSpinnerAdapter(
                            mutVSelected,
                            sortingOptions,
                            itemView.context,
                            R.layout.sorting_spinner_item,
                            sortingOptions, this
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        val sortingSpinner = itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
                        sortingSpinner.adapter = adapter
                        // The index is applied without animation before the selection listener is
                        // attached.
                        sortingSpinner.setSelection(mutVSelected.position, false)
                        sortingSpinner.onItemSelectedListener = ArticleSelectedListener(adapter, mutVSelected, this)
                    }

                    override fun release() {}
                }
            }
            22 -> {
                val v = parent.getViewInflater().inflate(R.layout.search_load_stories, parent, false)
                object : BlockViewHolder<SearchResultsArticlesView.SearchItemTypeTwentyTwo>(v) {
                    override fun bindItem(
                        service: Service,
                        model: SearchResultsArticlesView.SearchItemTypeTwentyTwo,
                        listener: FlowListener,
                        odyssey: Odyssey?,
                        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                        mode: SmartFlowView.SmartFlowMode
                    ) {
                        val button = itemView.findViewById<TextView>(R.id.load_stories)
                        // The load stories button gets a RetryClickListener that holds this list
                        // adapter.
                        button.setOnClickListener(RetryClickListener(this@SearchResultsArticlesAdapter))
                    }

                    override fun release() {}
                }
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The holder of the sorting row. The sorting spinner's adapter and its selection listener
     * reach this list adapter (and so the host) through it.
     */
    internal abstract inner class SpinnerCallback(view: View) :
        BlockViewHolder<SearchResultsArticlesView.SearchItemTypeTwenty>(view) {
        @JvmField
        val adapter: SearchResultsArticlesAdapter = this@SearchResultsArticlesAdapter
    }

    /** Static forms the Java observers call with the adapter first. */
    companion object {
        @JvmStatic fun removeLoadStoriesItem(adapter: SearchResultsArticlesAdapter) = adapter.removeLoadStoriesItem()
        @JvmStatic fun addLoadStoriesItem(adapter: SearchResultsArticlesAdapter) = adapter.addLoadStoriesItem()
        @JvmStatic fun isFullyLoaded(adapter: SearchResultsArticlesAdapter) = adapter.isFullyLoaded()
        @JvmStatic fun updateStories(adapter: SearchResultsArticlesAdapter, shouldLoadStories: Boolean) =
            adapter.updateStories(shouldLoadStories)
        @JvmStatic fun addStoriesHeader(adapter: SearchResultsArticlesAdapter) = adapter.addStoriesHeader()
        @JvmStatic fun applyQueryFilter(adapter: SearchResultsArticlesAdapter, items: List<FeedItem>) =
            adapter.applyQueryFilter(items)
        @JvmStatic fun removePublicationsSection(adapter: SearchResultsArticlesAdapter) = adapter.removePublicationsSection()
        @JvmStatic fun removeInterestsSection(adapter: SearchResultsArticlesAdapter) = adapter.removeInterestsSection()
    }

    /**
     * Pairs a SortOrder with the label the spinner shows; bindItem finds the selected index by
     * comparing sorting with the host's order.
     */
    class SortingOption(
        @JvmField val sorting: SortOrder,
        private val label: String
    ) {
        // The spinner shows this text for the option
        override fun toString() = label
    }
}
