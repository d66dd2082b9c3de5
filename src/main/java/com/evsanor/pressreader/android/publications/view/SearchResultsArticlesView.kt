/*
 * Shows article search results in a FrameLayout themed with the dark home-feed style, and acts as
 * the flow listener that turns taps in that list into navigation calls. bindViewModel wires
 * everything together: it builds the adapter, grid layout and spacing, restores the saved scroll
 * position, and observes the view model's home-feed and loading-state LiveData. The view model,
 * lifecycle owner and see-all listener are held only through weak references, so most later uses
 * go through get() and do nothing once the referent is gone. onDetachedFromWindow saves item and
 * scroll state back into the view model, then runs onClear to remove the observers that
 * bindViewModel added. The showingAllResults flag picks the state LiveData, the saved-state key
 * and the adapter mode, so it must be set before binding.
 */
package com.evsanor.pressreader.android.publications.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.Article
import app.article.Article2 as ArticleDetails
import app.catalog.Category
import app.catalog.NewspaperFiltersKt
import com.bluelinelabs.conductor.Router
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.adapter.getAccessState
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController as NativeFlow
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.article3.ParallaxViewHolder as FlowItemViewHolder
import app.content.Attachment
import app.pageset.PageSet
import app.feed.decoration.FeedSpacingDecoration
import app.analytics.DimensionUtils
import app.feed.items.FeedItem
import app.feed.items.TypedItem
import app.messages.ViewHelpers
import app.flow.ExtendedFlowListener
import app.di.AppComponent2 as ServiceLocator
import app.nav.ViewNavigator as NavigationController
import app.nav.NavigationHost
import opinion.Opinion
import app.preview.ArticlePreviewLayoutManager
import app.translation.Translator
import app.service.Resource
import app.details.SearchResultsAnimator
import app.details.SearchResultsCallback
import app.publications.ui.ArticleSearchDataSource
import app.publications.ui.FilterSelectionListener
import app.search.HomeScreenContract
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The only constructor takes a NavigationHost, so this view is built in code rather than inflated
 * from XML. The host must also be a Context, or the cast in the superclass call throws a
 * ClassCastException.
 */
@SuppressLint("ViewConstructor")
internal class SearchResultsArticlesView(private val activity: NavigationHost)
    : FrameLayout(createThemeWrapper(activity as Context)), ExtendedFlowListener {

    companion object {
        /**
         * This sits in the companion because it is called in the superclass constructor argument,
         * before any instance exists. JvmStatic lets Java callers use it as a plain static method.
         */
        @JvmStatic
        fun createThemeWrapper(context: Context) =
                ContextThemeWrapper(context, R.style.Theme_Pressreader_DarkHomefeed)

        const val INITIAL_COUNT = 0
        /** Articles asked for per search (SearchViewModel's searchLimit). */
        const val LIMIT = 72
    }

    /**
     * Both views are assigned only in init, and only when inflation returns a view; touching
     * either one before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView

    init {
        // Inflating with this as root attaches the layout's children to this FrameLayout and
        // returns the root, so the findViewById calls below search those children.
        val view = LayoutInflater.from(createThemeWrapper(context)).inflate(R.layout.search_results_articles_view, this)
        if (view != null) {
            loadingStatusView = view.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = view.findViewById(R.id.search_results_articles_items_view)
        }
        // Lets list items draw into this layout's padding area instead of being cut off at it.
        clipToPadding = false
    }

    private var nativeFlow: NativeFlow? = null
    private var adapter: SearchResultsArticlesAdapter? = null
    /**
     * Set by bindViewModel and run once on detach, then reset to null so a second detach does not
     * remove the observers again.
     */
    var onClear: (() -> Unit)? = null
    var showingAllResults = false
    /**
     * When non-null, this router is used in place of the host's routers for every navigation call
     * below.
     */
    var currentRouter: Router? = null
    private var viewModel = WeakReference<HomeScreenContract>(null)
    private var lifecycleOwner = WeakReference<LifecycleOwner>(null)
    private var searchPagerSeeAllListener = WeakReference<FilterSelectionListener>(null)

    /**
     * Yields "articlesTabtrue" or "articlesTabfalse", so the all-results list and the preview list
     * keep separate scroll states in the same savedStates map.
     */
    private val viewStateKey: String
        get() = "articlesTab$showingAllResults"

    override fun onLoadMore() {
    }

    @SuppressLint("CheckResult")
    fun bindViewModel(
            lifecycleOwner: LifecycleOwner,
            viewModel: HomeScreenContract,
            searchPagerSeeAllListener: FilterSelectionListener?
    ) {
        // Only weak references are kept, so this view never keeps the view model, owner or
        // listener alive; a null listener is wrapped the same way.
        this.viewModel = WeakReference(viewModel)
        this.lifecycleOwner = WeakReference(lifecycleOwner)
        this.searchPagerSeeAllListener = WeakReference(searchPagerSeeAllListener)
        val previewLayoutManager = ArticlePreviewLayoutManager(createThemeWrapper(context), 0, 0)
        val adapter = SearchResultsArticlesAdapter(
                previewLayoutManager, this, viewModel, lifecycleOwner, showingAllResults
        )
        this.adapter = adapter
        // Registered before the adapter is set on the list, so the observer sees every data change
        // the list does.
        adapter.registerAdapterDataObserver(SearchResultsAnimator(this, itemsRecycler))

        val isTablet = DimensionUtils.isLargeScreen()

        val typedValue = TypedValue()
        // With resolveRefs true, the integer resource ends up in typedValue.data. For example,
        // with a value of 3 a tablet gets 3-column spacing and a phone 1-column spacing.
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)
        val columnCount = if (isTablet) typedValue.data else 1

        for (i in 0 until itemsRecycler.itemDecorationCount)
            itemsRecycler.removeItemDecorationAt(i)
        itemsRecycler.addItemDecoration(FeedSpacingDecoration(columnCount))

        // The grid always has the resource's span count; the lookup decides how many spans each
        // item covers, given the screen size.
        val layoutManager = GridLayoutManager(context, typedValue.data)
        layoutManager.spanSizeLookup = ViewHelpers.createSpanSizeLookup(isTablet, adapter, typedValue.data)
        itemsRecycler.layoutManager = layoutManager

        // Restore scroll position.
        layoutManager.onRestoreInstanceState(this.viewModel.get()?.savedStates?.get(viewStateKey))

        // Any vertical movement posts showingAllResults to loadingFlag; purely horizontal scrolls
        // (dy == 0) are ignored. postValue may run on any thread, and values posted before the
        // main thread picks them up are merged.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    this@SearchResultsArticlesView.viewModel.get()?.loadingFlag?.postValue(showingAllResults)
                }
            }
        }
        itemsRecycler.addOnScrollListener(scrollListener)

        // Scroll to the top while the scroll listener is detached.
        this.adapter?.pendingRequest = {
            itemsRecycler.removeOnScrollListener(scrollListener)
            if (layoutManager.isAttachedToWindow) {
                // The jump is only tried while the layout manager is attached to a window;
                // otherwise the position is left unchanged.
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(scrollListener)
        }
        // Set last, after the layout manager, decoration and pending request exist, so the first
        // layout uses all of them.
        itemsRecycler.adapter = this.adapter

        // Null values are skipped, which is what lets the handler below reset homeFeed to null
        // without handling that reset as a new section.
        val homeFeedSectionObserver = Observer<HomeFeedSection> { section ->
            if (section != null) {
                onFeedSectionChanged(section)
                // Clearing the value consumes the section, so a later or re-attached observer does
                // not open the same section again.
                this.viewModel.get()?.homeFeed?.setValue(null)
            }
        }

        // LiveData drops this observer on its own when the owner is destroyed; onClear removes it
        // earlier, when the view detaches.
        viewModel.homeFeed.observe(lifecycleOwner, homeFeedSectionObserver)

        // Every non-null Resource update refreshes the loading status view, using the "searching"
        // string as its message.
        val inputDataObserver = Observer<Resource<*>> {
            it?.let {
                ViewHelpers.bindLoadingStatus(it, loadingStatusView, context.resources.getString(R.string.searching))
            }
        }
        if (showingAllResults) {
            viewModel.getPendingState().observe(lifecycleOwner, inputDataObserver)
        } else {
            viewModel.getAccessState().observe(lifecycleOwner, inputDataObserver)
        }

        // A new flow controller is created on each bind, replacing any previous one.
        nativeFlow = NativeFlow(context).apply {
            serviceLocator = ServiceLocator.getInstance().appServices
        }

        nativeFlow?.callback = SearchResultsCallback(this)

        // The status view's button resets the search filters through the view model, if it is
        // still reachable.
        loadingStatusView.button.setOnClickListener {
            this.viewModel.get()?.resetFilters()
        }

        // Holds the exact observer instances registered above, so removeObserver matches them.
        // showingAllResults is read again here when this runs, so it must not change between
        // binding and detach.
        onClear = {
            nativeFlow?.clear()
            this.viewModel.get()?.homeFeed?.removeObserver(homeFeedSectionObserver)

            if (showingAllResults) {
                this.viewModel.get()?.getPendingState()?.removeObserver(inputDataObserver)
            } else {
                this.viewModel.get()?.getAccessState()?.removeObserver(inputDataObserver)
            }
        }
    }

    override fun onFeedSectionChanged(section: HomeFeedSection?) {
        if (section == null) return
        // Only section types 7 and 6 are acted on; any other type is ignored.
        when (section.type) {
            7 -> loadCollection(section)
            6 -> openSection(section)
        }
    }

    // Only the collection id and the current store are checked; nothing is loaded here.
    private fun loadCollection(section: HomeFeedSection) {
        val array = section.id.split("_".toRegex()).toTypedArray()
        ServiceLocator.getInstance().serviceManager.currentService!!
        array[1].toLong()
        ArrayList<Any>()
        ArrayList<Any>()
        ArrayList<Any>()
    }

    override fun openSection(section: HomeFeedSection) {
        // Falls back to the host's secondary router when no router was set on this view.
        val view = currentRouter ?: activity.secondaryRouter
        ServiceLocator.getInstance().navigationController.openHomeFeedSection(view, section)
    }

    /**
     * A plain class without its own hashCode, so itemId comes from identity hashing: each instance
     * usually gets its own id, and a new instance gets a new id. The three classes below follow
     * the same pattern with view types 20, 21 and 22.
     */
    class SearchItemTypeNineteen : FeedItem {
        override val title: String?
            get() = null
        override val itemId: Long
            get() = hashCode().toLong()
        override val viewType: Int
            get() = 19
    }

    class SearchItemTypeTwenty : FeedItem {
        override val title: String?
            get() = null

        override val itemId: Long
            get() = hashCode().toLong()
        override val viewType: Int
            get() = 20
    }

    class SearchItemTypeTwentyOne : FeedItem {
        override val title: String?
            get() = null
        override val itemId: Long
            get() = hashCode().toLong()
        override val viewType: Int
            get() = 21
    }

    class SearchItemTypeTwentyTwo : FeedItem {
        override val title: String?
            get() = null
        override val itemId: Long
            get() = hashCode().toLong()
        override val viewType: Int
            get() = 22
    }

    fun openArticle(article: Article?, articleDetails: ArticleDetails?, options: Translator.Language?) {
        // Unlike openSection and onArticleOpened, this falls back to the host's main router. The
        // data source gets the weak references themselves, not their current values.
        ServiceLocator.getInstance().navigationController
                .openArticleWithOptions(
                        currentRouter ?: activity.router,
                        article,
                        articleDetails,
                        ArticleSearchDataSource(
                                ServiceLocator.getInstance().activeService,
                                lifecycleOwner,
                                viewModel
                        ),
                        null,
                        options,
                        Runnable {
                            // Runs as a callback from the article screen and redraws the first
                            // item after the adapter's headers; with one header that is position
                            // 1.
                            adapter?.let { it.notifyItemChanged(it.headerCount) }
                        }
                )

        // Tracked after navigation has been requested, each time an article is opened this way.
        ServiceLocator.getInstance().analyticsTracker.trackSearchArticleClick(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Every visible child must hold a FlowItemViewHolder, or the cast throws. Only attached
        // children are saved; recycled or off-screen holders are not.
        adapter?.let { adapter ->
            (0 until itemsRecycler.childCount).forEach {
                adapter.savePublicationsState(itemsRecycler.getChildViewHolder(itemsRecycler.getChildAt(it)) as FlowItemViewHolder<*>)
            }
        }
        // Saved under the same key that bindViewModel restores from, so rebinding in the same mode
        // returns to this scroll position.
        viewModel.get()?.savedStates?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        // After this the observers are gone, so a reattached view shows no updates until
        // bindViewModel runs again.
        onClear?.invoke()
        onClear = null
    }

    override fun openPage(article: Article?, articleDetails: ArticleDetails?) {
        // Opens the article with no translation language chosen.
        openArticle(article, articleDetails, null)
    }


    override fun onArticleDismissed(article: Article?) {

    }

    override fun onArticleAction(article: Article?, attachment: Attachment?) {
    }

    override fun onCollectionsLoaded(
            s1: String?,
            list: List<com.evsanor.pressreader.android.reading.nativeflow.model.Collection>?,
            collection: com.evsanor.pressreader.android.reading.nativeflow.model.Collection?
    ) {
    }

    override fun onDataCleared() {
    }

    override fun onArticleOpened(article: Article?) {
        ServiceLocator.getInstance().navigationController.openArticleController(currentRouter ?: activity.secondaryRouter, article)
    }

    /**
     * Same call as toggleBookmark except for the last flag, which is false here and true there.
     */
    override fun onArticleMenu(article: Article?, view: View?) {
        nativeFlow?.showArticleActions(article, 0, 0, view, false, false)
    }

    override fun toggleBookmark(article: Article?, view: View?) {
        nativeFlow?.showArticleActions(article, 0, 0, view, false, true)
    }

    override fun shareArticle(article: Article?, msg: String?) {
        nativeFlow?.let {
            // The new popup replaces any current one and must be an ArticleActionsPopup, or the
            // cast on the next line throws.
            it.currentPopup = it.createPopup(article, null)
            (it.currentPopup as ArticleActionsPopup).shareArticle(article, msg)
        }
    }

    override fun onFeedRefresh() {
    }

    override fun onNetworkStateChanged(isBusy: Boolean) {
    }

    override fun onNavigateUp() {
    }

    override fun onPageLoaded() {
    }

    override fun onSectionChanged() {
    }

    override fun onArticleTagged(article: Article?, tag: String?) {
    }

    override fun openNewspaper(info: NewspaperInfo?, isSection: Boolean) {
    }

    override fun onArticleSelected(opinion: Opinion?) {
    }

    override fun setLastArticleDisplayed(view: FlowBlockListView?, article: Article?) {
    }

    override fun onTagSelected(tagName: String?) {
    }

    override fun onCatalogUpdated(category: Category) {
        val newspaperFilter = NewspaperFiltersKt.createCategoryFilter(category, NewspaperFilter.SortType.Rate)
        // Sorting options are shown when the filter has any category id source; the last argument
        // passes the opposite value.
        val showSortingOptions = newspaperFilter.cid != null
                || newspaperFilter.cidList.isNotEmpty()
                || newspaperFilter.featuredByHotSpotCidList.isNotEmpty()
        // Falls back to a router found from this view's context when none was set.
        val currentRouter = currentRouter ?: NavigationController.findRouter(context)
        ServiceLocator.getInstance().navigationController.openCatalogFilter(currentRouter, newspaperFilter, showSortingOptions, !showSortingOptions)
    }

    override fun openHomePage() {
        // Always uses the host's main router, ignoring currentRouter.
        ServiceLocator.getInstance().navigationController.pushIssuesList(activity.router, false, false, null)
    }

    override fun onQueryChanged(searchTerm: String?) {

    }

    override fun onSeeAllClicked(type: TypedItem.FeedSectionType, view: View, cid: String?, date: String?, lastModifiedDate: Date?) {
        // Only the section type is read: the three search section types switch the search pager to
        // their tab, and any other type is ignored.
        when (type) {
            TypedItem.FeedSectionType.SEARCH_PUBLICATIONS -> {
                searchPagerSeeAllListener.get()?.onFilterSelected(SearchPagerAdapter.SearchResultType.Publications)
            }
            TypedItem.FeedSectionType.SEARCH_STORIES -> {
                searchPagerSeeAllListener.get()?.onFilterSelected(SearchPagerAdapter.SearchResultType.Articles)
            }
            TypedItem.FeedSectionType.SEARCH_INTERESTS -> {
                searchPagerSeeAllListener.get()?.onFilterSelected(SearchPagerAdapter.SearchResultType.Interests)
            }
            else -> {
            }
        }
    }

    override fun onIconClicked(type: TypedItem.FeedSectionType, view: View) {

    }

    override fun onItemClick(pageSet: PageSet?, view: View?) {
        // Passes zero for both numeric arguments, as the article action calls above also do.
        nativeFlow?.openPageSet(pageSet, view, 0, 0)
    }

    /** The results adapter (null until the view is set up), for Java callers. */
    fun getArticlesAdapter(): SearchResultsArticlesAdapter? = adapter
}
