/*
 * Runs the library home screen as a RecyclerView grid. HomeAdapter puts a downloaded-section
 * header, optional banner ads, a source listing and a bookmarks header in front of the
 * bookmarked-article feed. onCreateView inflates the layout, adds the fixed banners, listens for
 * ContentHolder events and calls bindLayout, which builds the feed provider, view model, adapter,
 * header subscriptions and scroll listener. onAttach calls bindLayout again with refresh when the
 * service's updatedAt has changed or needsRefresh was set while the screen was detached.
 * Subscriptions tied to one bind go in disposables, which every bindLayout clears; those tied to
 * the view go in viewDisposables, and onDestroyView clears both.
 */
package app.freetrial

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import com.evsanor.pressreader.android.view.ValueSequence as PageContent
import app.collections.ArticleListAdapter
import ads.AdItem
import ads.HubLocation
import ads.HubPosition
import app.ads.AdProvider
import app.ads.createNewspaperView
import app.article.Article
import app.article.Article2 as ArticleDocument
import app.di2.AppComponent as AppComponentImpl
import app.di2.ApplicationBootstrap
import app.bus.EventBus
import app.catalog.Category
import app.newspaper.createSyncStrategy
import app.newsfeed.BaseIssueController
import app.di.AppComponent2
import app.di.ProviderFactory
import io.reactivex.disposables.CompositeDisposable
import app.events.ContentHolder
import androidx.core.view.updatePadding
import feed.FeedProvider
import feed.ReadLaterFeedFactory
import app.flow.ExtendedFlowListener
import app.flow.FlowListener
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import app.messages.ViewHelpers
import app.article3.ParallaxViewHolder
import app.article3.FeedSectionHeaderViewHolder
import app.content.Attachment
import app.content.BookmarkHelper as IssueDownloader
import app.pageset.PageSet
import app.feed.items.ArticleItem
import app.feed.items.ObjectItem
import app.feed.items.TypedItem
import issue.open.IssueOpener
import issue.open.NewspaperLauncher
import app.listing.LoadingListingItem
import app.listing.SourceListingItem
import app.nav.NavigationBarHost
import opinion.Opinion
import app.preview.ArticlePreviewLayoutManager
import items.AdapterItem
import io.reactivex.android.schedulers.AndroidSchedulers
import app.catalog5.ServiceProvider.getService
import app.analytics.DimensionUtils
import app.issues.MyLibraryViewModel
import java.util.Date
import kotlin.math.abs
import kotlin.math.min

class LibraryHomeController : BaseIssueController(), ExtendedFlowListener {

    /**
     * Moves the toolbar as the list scrolls, and once the bookmarks header reaches the top it
     * shows a sticky copy of that header in place of the toolbar motion.
     */
    class ToolbarScrollListener(val toolbar: Toolbar,
                                val stickyView: View,
                                val bannerView: View) : RecyclerView.OnScrollListener() {

        /**
         * Scroll distance, in pixels, after which the toolbar switches to its scrolled background
         * colour.
         */
        val scrollThreshold = DimensionUtils.dpToPx(16)
        /**
         * Signed sum of every dy since this listener was created; bindLayout creates a new
         * listener each time, so the sum restarts at 0.
         */
        var totalDy: Int = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            totalDy += dy

            val manager = recyclerView.layoutManager as GridLayoutManager
            val firstVisible = manager.findFirstVisibleItemPosition()
            // Falls back to 2, which is bookmarksHeaderPosition when no banner ads are counted (0
            // + 2 + 0).
            val headerPosition = (recyclerView.adapter as? HomeAdapter)?.bookmarksHeaderPosition ?: 2
            val header = manager.findViewByPosition(headerPosition)
            // A null view means the header row is not laid out; with firstVisible at or past it,
            // the row has scrolled off above.
            val atTop = header == null || header.top <= 0
            // With headerPosition 2 and firstVisible 2, a header top of -5 gives true and a top of
            // 12 gives false.
            val showBanner = firstVisible >= headerPosition && atTop

            stickyView.visibility = if (showBanner) View.VISIBLE else View.INVISIBLE

            if (showBanner) {
                // While the sticky header shows, the banner container is pushed down by the
                // toolbar height so the two do not overlap.
                bannerView.updatePadding(top = bannerView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                bannerView.updatePadding(top = 0)
            }

            // Toolbar translation is left alone while the sticky header is visible.
            if (!showBanner) {

                val height = toolbar.height.toFloat()

                if (dy > 0) {
                    // Scrolling down moves the toolbar up by dy with no lower limit; the upward
                    // branch below clamps it.
                    toolbar.translationY -= dy
                } else {
                    // Example with a 56 px toolbar: translation -80 is clamped to -56, then a dy
                    // of -10 gives min(-46, 0) = -46.
                    if (abs(toolbar.translationY) > height) {
                        toolbar.translationY = -height
                    }
                    // A translation of -5 with a dy of -10 gives min(5, 0) = 0, so the toolbar
                    // never moves below its resting place.
                    if (toolbar.translationY < 0) {
                        toolbar.translationY = min(toolbar.translationY - dy, 0.0f)
                    }
                    // The background is only checked on upward or zero scrolls, against the
                    // running totalDy.
                    toolbar.setBackgroundResource(if (totalDy < scrollThreshold) R.color.viewcontroller_bg else R.color.toolbar_bg_scrolled)
                }
            }
        }
    }

    /**
     * Built by bindLayout; null until the first bind.
     */
    var adapter: HomeAdapter? = null
    var viewModel: MyLibraryViewModel? = null

    /**
     * Used by onCreateView to build the fixed top and bottom banner views.
     */
    lateinit var advertisementViewBuilder : AdProvider

    /**
     * Set from DimensionUtils.isTablet() in onCreateView and passed to HomeAdapter as
     * hideDownloads.
     */
    var tabletLayout = false

    /**
     * Set when content changes while detached, or when the downloaded "see all" action leaves the
     * screen; onAttach reads it and resets it.
     */
    var needsRefresh: Boolean = false

    private var toolbarScrollListener: ToolbarScrollListener? = null

    /**
     * updatedAt of the service returned by getService; onAttach compares it with the current value
     * to decide whether to rebuild.
     */
    var lastServiceId: Long? = null

    /**
     * advertisementViewBuilder is assigned only when the bootstrap component exists at
     * construction time.
     */
    init {
        val webPublication = getService("ServiceLocator.getInstance()")
        lastServiceId = webPublication?.updatedAt
        val component = ApplicationBootstrap.instance?.component
        if (component != null) {
            advertisementViewBuilder = ProviderFactory.provideAdProvider((component as AppComponentImpl).valueHolder)
        }
    }

    override fun onDataCleared() {}

    override fun onFeedRefresh() {}

    /**
     * Bookmarked-articles feed; replaced on every refresh bind and shared by the adapter and
     * openPage.
     */
    var provider: FeedProvider = ReadLaterFeedFactory.create()

    /**
     * Cleared at the start of each bindLayout, so its subscriptions live only until the next bind.
     */
    val disposables = CompositeDisposable()
    /**
     * Holds the ContentHolder event subscription, which lasts until the view is destroyed.
     */
    val viewDisposables = CompositeDisposable()

    /**
     * Redraws one article row, or all feed rows when article is null.
     */
    private fun refreshArticle(article: Article?) {
        val adapter = this.adapter

        if (adapter != null) {

            if (article != null) {

                // HomeAdapter.getItemCount(article) adds contentOffset to the base count, and that
                // sum is used here as the row position.
                val position = adapter.getItemCount(article)
                // Only positions after the first row and inside the adapter are updated; anything
                // else is ignored.
                if (position > 0 && position < adapter.itemCount) {

                    val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)

                    // Bound holders get a full rebind, others a change notification
                    if (holder is ParallaxViewHolder<*>) {
                        adapter.onBindViewHolder(holder, position)
                    } else {
                        adapter.notifyItemChanged(position)
                    }
                }

            } else {

                // The feed rows start at contentOffset. With contentOffset 3 and 10 items, rows 3
                // to 9 are notified (count 7), and the header and ad rows are left alone.
                val startPosition = adapter.itemCount - adapter.contentOffset
                if (startPosition > 0) {
                    adapter.notifyItemRangeChanged(adapter.contentOffset,
                            adapter.itemCount - adapter.contentOffset)
                }
            }
        }
    }

    /**
     * Opens the article through the page controller using this screen's provider, or shows a
     * missing-files toast when there is no article.
     */
    override fun openPage(article: Article?,
                               articleDocument: ArticleDocument?) {
        if (article != null) {

            pageController.openArticleWithOptions(dialogRouter,
                    article,
                    articleDocument,
                    provider,
                    null,
                    null, Runnable { }
            )
        } else {
            Toast.makeText(applicationContext, R.string.error_missing_or_corrupted_files, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles only the downloaded section; needsRefresh makes onAttach rebuild the list when the
     * user returns.
     */
    override fun onSeeAllClicked(type: TypedItem.FeedSectionType, v: View, sectionTitle: String?, sectionLink: String?, issueDate: Date?) {
        if (type == TypedItem.FeedSectionType.DOWNLOADED) {
            needsRefresh = true
            val serviceLocator = AppComponent2.getInstance().navigationController
            serviceLocator.openControllerClass(router, serviceLocator.viewControllerFactory.searchActivityClass)
        }
    }

    /**
     * Opens the issue with the fromLibrary flag set.
     */
    override fun openNewspaper(info: NewspaperInfo?, forceDownload: Boolean) {
        val params = IssueOpener.OpenOptions(info)
        params.forceDownload = forceDownload
        params.fromLibrary = true
        NewspaperLauncher.open(activityAsBase, params, null)
    }

    /**
     * Adds fixed header rows in front of the feed rows that ArticleListAdapter supplies;
     * hideDownloads also picks the sync strategy and the span behaviour.
     */
    class HomeAdapter(val hideDownloads: Boolean,
                      provider: FeedProvider,
                      context: Context?,
                      listener: FlowListener?,
                      val viewModel: MyLibraryViewModel) :
            ArticleListAdapter(provider,
                    createSyncStrategy(hideDownloads),
                    listener, null,
                    ArticlePreviewLayoutManager(context, 0, 0),
                    SmartFlowView.SmartFlowMode.Bookmarks,
                    false,
                    null,
                    LoadingListingItem()) {

        val downloadedHeaderPosition = 0
        /**
         * Index of the first feed row, which is also the number of fixed rows added in init.
         */
        val contentOffset: Int

        val bookmarksHeaderPosition: Int

        init {

            // The position arithmetic assumes this count equals the number of banner rows added
            // below.
            val bannerAdsHeaderSize = AppComponent2.getInstance().adManager.countAds(Pair(HubLocation.DOWNLOADED, HubPosition.TOP), Pair(HubLocation.DOWNLOADED, HubPosition.INLINE))
            // Without ads the rows are downloaded header 0, source listing 1 and bookmarks header
            // 2, so contentOffset is 3; with both banners it is 5 and the bookmarks header sits at
            // 4.
            contentOffset = (downloadedHeaderPosition + 3) + bannerAdsHeaderSize
            bookmarksHeaderPosition = (downloadedHeaderPosition + 2) + bannerAdsHeaderSize

            // The row order must match the offsets computed above.
            mData.add(AdapterItem(TypedItem(TypedItem.FeedSectionType.DOWNLOADED)))

            val ad = AppComponent2.getInstance().adManager.findAd(HubLocation.DOWNLOADED, HubPosition.TOP) as AdItem.BannerAd?
            if (ad != null) {
                mData.add(AdapterItem(ObjectItem(ad)))
            }

            mData.add(AdapterItem(SourceListingItem(viewModel)))

            val innerBanner = AppComponent2.getInstance().adManager.findAd(HubLocation.DOWNLOADED, HubPosition.INLINE) as AdItem.BannerAd?
            if (innerBanner != null) {
                mData.add(AdapterItem(ObjectItem(innerBanner)))
            }
            mData.add(AdapterItem(TypedItem(TypedItem.FeedSectionType.BOOKMARKS)))

            selectedIndex = -1
            refreshItems()
        }

        /**
         * Always false for this adapter.
         */
        fun isSelectable(): Boolean = false

        /**
         * Shifts the base count by the fixed header rows.
         */
        override fun getItemCount(article: Article?): Int {
            return contentOffset + super.getItemCount(article)
        }

        /**
         * After the normal bind, the two header rows get their extra state.
         */
        override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
            super.onBindViewHolder(holder, position)

            if (position == downloadedHeaderPosition) {
                updateDownloadedHeader(holder)
            }
            if (position == bookmarksHeaderPosition) {
                updateBookmarksHeader(holder)
            }
        }

        /**
         * When hideDownloads is true, every item takes one span; otherwise the base class decides.
         */
        public override fun setSpans(result: MutableList<AdapterItem>): MutableList<AdapterItem> {
            if (hideDownloads) {
                result.forEach { item -> item.setSpan(1) }
            } else {
                return super.setSpans(result)
            }
            return result
        }

        /**
         * Shows the bookmarks header's bottom divider only when the row after it is an article,
         * and does nothing when hideDownloads is true.
         */
        fun updateBookmarksHeader(holder: ParallaxViewHolder<*>) {
            val headerItem = mData[bookmarksHeaderPosition].item

            if (!hideDownloads && holder is FeedSectionHeaderViewHolder && headerItem is TypedItem) {
                if (headerItem.type == TypedItem.FeedSectionType.BOOKMARKS) {
                    val nextItem = if (bookmarksHeaderPosition + 1 < mData.size) mData[bookmarksHeaderPosition + 1].item else null

                    val visible = nextItem is ArticleItem
                    holder.setBottomDividerVisible(visible)
                }
            }
        }

        /**
         * Shows and enables the header label only when there are more downloads than visibleItems;
         * for example, 5 downloads with visibleItems 3 shows it. If either value is null, the
         * label is hidden.
         */
        fun updateDownloadedHeader(holder: ParallaxViewHolder<*>) {
            val headerItem = mData[downloadedHeaderPosition].item

            if (holder is FeedSectionHeaderViewHolder && headerItem is TypedItem) {
                if (headerItem.type == TypedItem.FeedSectionType.DOWNLOADED) {
                    val downloads = viewModel.downloads.value
                    val show = if (downloads != null && viewModel.visibleItems.value != null) {
                        downloads.size > (viewModel.visibleItems.value ?: 2)
                    } else {
                        false
                    }
                    holder.labelView.visibility = if (show) View.VISIBLE else View.GONE
                    holder.labelView.isEnabled = show
                }
            }
        }
    }

    /**
     * Builds or rebuilds the view model, adapter, subscriptions and layout manager for the given
     * views. It needs an attached activity for the view model factory.
     */
    fun bindLayout(refresh: Boolean,
                   recyclerView: RecyclerView,
                   toolbar: Toolbar,
                   toolbarActionsView: ToolbarActionsView,
                   stickyHeader: View,
                   bannerContainer : View) {

        if (refresh) {
            provider = ReadLaterFeedFactory.create()
        }

        // A refresh gets the view model from viewModelStore again; a plain bind keeps the existing
        // one.
        if (viewModel == null || refresh) {
            viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.application))
                    .get(MyLibraryViewModel::class.java)
        }

        // Clearing first stops subscriptions from piling up across rebinds;
        // CompositeDisposable.clear still accepts new additions afterwards.
        disposables.clear()
        viewModel?.let { model ->
            toolbarActionsView.bind(model)
            // In edit mode the toolbar actions show and the banner container drops below the
            // toolbar height; leaving edit mode undoes both.
            disposables.add(model.editMode.subscribe({ isEditMode ->
                toolbarActionsView.visibility = if (isEditMode){
                    bannerContainer.updatePadding(top = bannerContainer.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
                    View.VISIBLE
                } else {
                    bannerContainer.updatePadding(top = 0)
                    View.GONE
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }

        // The adapter needs the view model, so it is built after the view model block.
        if (adapter == null || refresh) {
            adapter = HomeAdapter(tabletLayout,
                    provider,
                    recyclerView.context,
                    this,
                    viewModel!!)
        }

        adapter?.let { adapter ->
            disposables.add(adapter.itemsChanged.subscribe({
                val header = recyclerView.findViewHolderForAdapterPosition(adapter.bookmarksHeaderPosition)
                if (header != null) {
                    this.adapter?.updateBookmarksHeader(header as ParallaxViewHolder<*>)
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            // A change to downloads or to visibleItems can switch the downloaded header label, so
            // both streams update it on the main thread.
            disposables.add(viewModel!!.downloads
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val header = recyclerView.findViewHolderForAdapterPosition(adapter.downloadedHeaderPosition)
                        if (header != null) {
                            this.adapter?.updateDownloadedHeader(header as ParallaxViewHolder<*>)
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            disposables.add(viewModel!!.visibleItems
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val header = recyclerView.findViewHolderForAdapterPosition(adapter.downloadedHeaderPosition)
                        if (header != null) {
                            this.adapter?.updateDownloadedHeader(header as ParallaxViewHolder<*>)
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }

        // The column count comes from an integer resource; typedValue.data then holds that
        // integer.
        val typedValue = TypedValue()
        recyclerView.resources.getValue(R.integer.rss_column_count, typedValue, true)
        DimensionUtils.setupRecyclerView(recyclerView)

        // Removing the previous listener keeps one toolbar listener per RecyclerView across
        // rebinds.
        toolbarScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        toolbarScrollListener = ToolbarScrollListener(toolbar, stickyHeader, bannerContainer).also { recyclerView.addOnScrollListener(it) }
        val layoutManager = GridLayoutManager(recyclerView.context, typedValue.data)
        adapter?.let {
            // The span lookup uses the same column count and tablet flag as the grid.
            layoutManager.spanSizeLookup = ViewHelpers.createSpanSizeLookup(tabletLayout, it, typedValue.data)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun openHomePage() {
        pageController.openServiceBundleCurrent(dialogRouter)
    }

    override fun onItemClick(pageSet: PageSet?, v: View?) {}

    /**
     * Inflates the library layout and hides the app bar and toolbar by default. It clears the
     * list's padding and scroll behaviour, then binds everything.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val appbar = view.findViewById<AppBarLayout>(R.id.appbar)
        appbar.visibility = View.GONE
        val toolbar = view.findViewById<View>(R.id.toolbar)
        toolbar.visibility = View.GONE

        recyclerView.setPadding(0,0,0,0)
        (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

        // A primary partner build shows the app bar and embedded web view instead, and lets the
        // list scroll under the app bar.
        AppComponent2.getInstance().let { appComponent ->
            if (appComponent.config.appBuild.isPrimaryPartnerApp) {

                val appbar = view.findViewById<AppBarLayout>(R.id.appbar)
                appbar.visibility = View.VISIBLE
                view.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
                view.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
                (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }

        // The sticky container holds a static bookmarks header whose divider is always hidden.
        val header = view.findViewById<View>(R.id.sticky_header)
        FeedSectionHeaderViewHolder(header).apply {
            bindSection(TypedItem.FeedSectionType.BOOKMARKS, this@LibraryHomeController)
            setBottomDividerVisible(false)
        }

        // Must be set before bindLayout, which passes it to HomeAdapter.
        tabletLayout = DimensionUtils.isTablet()

        val bannerHolder = view.findViewById<FrameLayout>(R.id.banner_holder)

        bindLayout(false,
                recyclerView,
                view.findViewById<Toolbar>(R.id.toolbar),
                view.findViewById<ToolbarActionsView>(R.id.toolbar_actions),
                view.findViewById<View>(R.id.sticky_container),
                bannerHolder)

        // Fixed top banner and bottom banner ads
        val topAd = AppComponent2.getInstance().adManager.findAd(HubLocation.DOWNLOADED, HubPosition.TOPFIXED) as AdItem.BannerAd?
        if (topAd != null) {
            // Once the top banner reports its height, the list is padded down by that height (dp
            // converted to px), and the holder's own top padding is removed.
            bannerHolder.addView(advertisementViewBuilder.createNewspaperView(activity!!, topAd) { _, height ->
                recyclerView.updatePadding(top = DimensionUtils.dpToPx(height))
                bannerHolder.updatePadding(top = 0)
            })
        }
        val bottomAd = AppComponent2.getInstance().adManager.findAd(HubLocation.DOWNLOADED, HubPosition.BOTTOM) as AdItem.BannerAd?
        if (bottomAd != null) {
            // The bottom banner pads only the list's bottom edge and keeps the other paddings.
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(advertisementViewBuilder.createNewspaperView(activity!!, bottomAd) { _, height ->
                recyclerView.setPadding(recyclerView.paddingStart, recyclerView.paddingTop, recyclerView.paddingEnd, DimensionUtils.dpToPx(height))
            })
        }

        // While detached, a content change is deferred through needsRefresh; while attached, the
        // affected item is redrawn, and a null item redraws every feed row.
        viewDisposables.add(EventBus.INSTANCE.listen(ContentHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentHolder ->
                    if (!isAttached) {
                        needsRefresh = true
                    } else {
                        refreshArticle(contentHolder.item)
                    }
                }))

        return view
    }

    /**
     * Ends every subscription made for this view.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        viewDisposables.clear()
        disposables.clear()
    }

    /**
     * Tracks the screen, marks the library tab active, rebuilds the list if needed, and reloads
     * the web view content.
     */
    override fun onAttach(view: View) {
        val component = AppComponent2.getInstance()

        component.config.run {
            activity?.let {
                // The bookmarks screen is reported when either bookmarks or favourites are
                // enabled; otherwise the downloaded screen is reported.
                if (featureFlags.isBookmarksEnabled || featureFlags.isFavouriteEnabled) {
                    AppComponent2.getInstance().analyticsTracker.trackBookmarksScreen(it, Collection.createDefault())
                } else {
                    AppComponent2.getInstance().analyticsTracker.trackDownloadedScreen(it)
                }
            }
        }
        AppComponent2.getInstance().navigationBarHost.setActiveButton(this, NavigationBarHost.NavigationItem.MY_LIBRARY)

        val oldId = lastServiceId
        lastServiceId = getService("ServiceLocator.getInstance()")?.updatedAt

        // For example, updatedAt changing from null to a value, or a deferred content change,
        // forces a refresh bind.
        if (oldId != lastServiceId || needsRefresh) {
            needsRefresh = false

            bindLayout(true,
                    view.findViewById<RecyclerView>(R.id.recycler_view),
                    view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<ToolbarActionsView>(R.id.toolbar_actions),
                    view.findViewById<View>(R.id.sticky_container),
                    view.findViewById<View>(R.id.banner_holder))
        }

        // Each attach installs a new preview layout manager built from the current view's context.
        adapter?.previewLayoutManager = ArticlePreviewLayoutManager(view.context, 0, 0)

        view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)?.loadPageContent( PageContent.LIBRARY )

        // The base attach runs only after the list is rebuilt.
        super.onAttach(view)
    }

    /**
     * Scrolls the list back to the top.
     */
    override fun onNavigateUp() {
        view?.let {
            val recyclerView = it.findViewById<RecyclerView>(R.id.recycler_view)
            if (recyclerView != null) {
                // Past five screen heights, for example an offset of 6000 with a height of 1000,
                // the list jumps; nearer the top it scrolls smoothly.
                if (recyclerView.computeVerticalScrollOffset() > recyclerView.height * 5) {
                    recyclerView.scrollToPosition(0)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun onArticleAction(article: Article?, attachment: Attachment?) {}

    override fun onArticleMenu(article: Article?, v: View?) {}

    override fun onFeedSectionChanged(section: HomeFeedSection?) {}

    override fun onIconClicked(type: TypedItem.FeedSectionType, currentView: View) {}

    /**
     * When the service allows bookmarks, the bookmark state changes and the row is refreshed;
     * otherwise the issues list opens. A null article does nothing.
     */
    override fun toggleBookmark(article: Article?, v: View?) {
        val service = getService("ServiceLocator.getInstance()")

        if (service != null && IssueDownloader.isBookmarkable(service)) {
            if (article != null) {
                // Passed to setBookmarked. An article with no bookmarkId is removed from the feed
                // before its row is redrawn.
                val startedRefresh = {
                    if (article.bookmarkId.isNullOrEmpty()) {
                        provider.removeArticle(article)
                    }
                    refreshArticle(article)
                }

                IssueDownloader.setBookmarked(service, article, startedRefresh)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            refreshArticle(article)
                        }, Consumer<Throwable> {
                            refreshArticle(article)

                            Toast.makeText(applicationContext, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                        })
            }
        } else {
            AppComponent2.getInstance().navigationController.pushIssuesList(dialogRouter, false, false, null)
        }
    }

    /**
     * The remaining listener callbacks do nothing on this screen.
     */
    override fun onPageLoaded() {}
    override fun onLoadMore() {}
    override fun onArticleDismissed(article: Article?) {}
    override fun onCollectionsLoaded(title: String?, list: MutableList<Collection>, collection: Collection?) {}
    override fun onQueryChanged(link: String?) {}
    override fun onTagSelected(tag: String?) {}
    override fun onCatalogUpdated(category: Category?) {}
    override fun onArticleSelected(opinion: Opinion?) {}
    override fun setLastArticleDisplayed(v: FlowBlockListView?, article: Article?) {}
    override fun onNetworkStateChanged(needMenu: Boolean) {}
    override fun onSectionChanged() {}
    override fun onArticleTagged(article: Article?, language: String?) {
    }
    override fun onArticleOpened(article: Article?) {
    }
}
