/*
 * Shows a publication's details screen, or the home variant of it when the IS_HOME argument is
 * true. onCreateView inflates the layout, finds the views and gets a PublicationDetailsContract
 * view model. It then attaches observers to the view model's LiveData and Rx subscriptions to app
 * events and connectivity. The companion's static helpers take the fragment as a parameter and
 * rebuild the pager, tabs, loading status and toolbar buttons from the view model's current
 * values. openNewspaper fills a NewspaperInfo and hands the launch options to NewspaperLauncher.
 * View references are valid only between onCreateView and onDestroyView.
 */
package app.publications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.PublicationPagerAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.calendar.CalendarPopup
import app.di.AppComponent2
import app.events.ServicePair
import app.nav.NavigationHost as ConductorActivity
import app.nav.NavigationBarHost
import app.newsfeed.BaseController
import app.search.PublicationDetailsViewModel
import app.search.PublicationDetailsContract
import app.search.SwitchingViewModelFactory
import app.service.NetworkUtils
import app.service.Resource
import app.messages.ViewHelpers.bindLoadingStatus
import app.messages.ViewHelpers.closePopups
import issue.open.IssueOpener
import issue.open.NewspaperLauncher
import app.menu.MenuItem2
import ui.ToolbarUtils
import app.bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.list.ThemedListPopupWindow
import java.util.Date

/**
 * The Bundle passed in is read here for IS_HOME and is also passed on to the view model factory in
 * onCreateView.
 */
class PublicationDetailsFragment(args: Bundle?) : BaseController(args) {
    lateinit var viewModel: PublicationDetailsContract

    var viewPager: ViewPager? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var tabLayout: TabLayout? = null

    @JvmField var mastheadView: TextView? = null
    @JvmField var followButton: MaterialButton? = null
    private var toolbarExtender: View? = null

    private var subscribeButton: View? = null
    private var subscribeContainer: View? = null
    /** The bar at the screen's foot (the subscribe container); snackbars sit above it while shown. */
    @JvmField var bottomBar: View? = null
    /** The open section menu, dismissed when one of its actions is taken. */
    @JvmField var popupWindow: ThemedListPopupWindow? = null

    private var noInternetView: View? = null
    private var loadingStatusView: LoadingStatusView? = null
    @JvmField var webViewer: WebViewerLayout? = null
    /**
     * Set only for the non-home screen, from a dimension resource. It stays 0 on the home screen
     * or when resources are null.
     */
    @JvmField var toolbarOffset: Float = 0.toFloat()
    @JvmField var moreButton: ImageButton? = null
    private var calendarButton: ImageButton? = null
    private val appConfig = AppComponent2.getInstance().getAppConfig()

    /**
     * A null bundle or a missing key gives false, so the screen is treated as a details screen
     * rather than home.
     */
    private var isHome = args?.getBoolean("IS_HOME") == true

    /**
     * Fixed to true, so updateContent sets up the more button with the popup listener.
     */
    private val useMoreButton = true

    /**
     * Rebuilt on each onCreateView, so it holds only the date-reading entry.
     */
    @JvmField val sectionItems = ArrayList<MenuItem2>()

    private val disposables = CompositeDisposable()

    /**
     * Kept so updateContent can remove the previous listener before adding a new one.
     */
    private var pagerChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * The no-argument form always opens the home variant.
     */
    constructor() : this(bundleOf("IS_HOME" to true))

    constructor(intent: Intent?) : this(intent?.extras)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 51001 are handled. A collection page opens only when both
        // the collection and its profile id came back.
        if (requestCode == 51001) {
            val collectionsCid = data?.getStringExtra("COLLECTIONS_CID")
            val collection = data?.getParcelableExtra<Collection?>("SELECTED_COLLECTION")
            val selectedCollectionProfileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
            if (collection != null && selectedCollectionProfileId != null) {
                // Open popups on the dialog router are closed before the collection page is pushed
                // on the same router.
                dialogRouter?.let { closePopups(it) }
                AppComponent2.getInstance().getNavigationController().openCollectionPage(dialogRouter!!, collectionsCid, collection, selectedCollectionProfileId)
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Only the home variant marks the HOME navigation item active, each time the view
        // attaches.
        if (isHome) {
            AppComponent2.getInstance().navigationBarHost.setActiveButton(this, NavigationBarHost.NavigationItem.HOME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        if (!isHome) {
            toolbarOffset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        }

        val view = inflater.inflate(R.layout.viewcontroller_publication_details, container, false)

        appBarLayout = view.findViewById(R.id.publication_details_appbar)
        toolbar = view.findViewById(R.id.publication_details_toolbar)
        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)
        viewPager = view.findViewById(R.id.publication_details_viewpager)

        mastheadView = view.findViewById(R.id.publication_details_masthead)
        followButton = view.findViewById(R.id.follow_button)
        toolbarExtender = view.findViewById(R.id.toolbar_extender)

        subscribeButton = view.findViewById(R.id.subscribe_to_read_button)
        subscribeContainer = view.findViewById(R.id.subscribe_to_read_button_container)
        // The subscribe container doubles as the bottom bar, so both fields point to the same
        // view.
        bottomBar = subscribeContainer
        calendarButton = view.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById(R.id.publication_details_toolbar_more)
        noInternetView = view.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById(R.id.publication_details_loading_status_view)
        webViewer = view.findViewById(R.id.webview)
        tabLayout = view.findViewById(R.id.publication_details_tab_layout)

        appBarLayout?.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // The home screen shows no navigation icon. Its back, follow and subscribe clicks are left
        // unset.
        if (isHome) {
            toolbar?.navigationIcon = null
        } else {
            toolbar?.setNavigationOnClickListener(BackClickListener(this))
            followButton?.setOnClickListener(ActionClickListener(this))
            subscribeButton?.setOnClickListener(SubscribeClickListener(this))
        }

        // Cleared first so that recreating the view does not add a second copy of the item.
        sectionItems.clear()
        sectionItems.add(MenuItem2(
                0,
                R.drawable.ic_date_range_black_24dp,
                activity?.getString(R.string.read_newspaper_by_date),
                null,
                false,
                ActionItemClickListener(this)))

        // PublicationDetailsViewModel is requested, but only the PublicationDetailsContract surface is used
        // here.
        viewModel = ViewModelProvider(viewModelStore, SwitchingViewModelFactory(activity!!.application, args, router, 0)).get(PublicationDetailsViewModel::class.java)
        viewModel.loading.observe(viewLifecycleOwner, ClearErrorObserver(this))
        viewModel.selectedNewspaper.observe(viewLifecycleOwner, NewspaperObserver(this))
        viewModel.searchResults.observe(viewLifecycleOwner, ItemsObserver(this))
        viewModel.errorMessage.observe(viewLifecycleOwner, ResultObserver(this))
        if (!isHome) {
            // When the configuration shows the toolbar extender, the canLoadMore and
            // favoriteStatus observers are not attached.
            if (appConfig.oemBuildParams.showToolbarExtender) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.canLoadMore.observe(viewLifecycleOwner, ButtonVisibilityObserver(this))
                // The allowFollow flag is read once here, when the view is created, and passed to
                // the observer.
                viewModel.favoriteStatus.observe(viewLifecycleOwner, FavoriteStatusObserver(this, appConfig.appMode.allowFollow))
            }
        }
        viewModel.queryText.observe(viewLifecycleOwner, ErrorDialogObserver(this))

        viewModel.following.observe(viewLifecycleOwner, NewspaperInfoObserver(this))
        viewModel.searchStarted.observe(viewLifecycleOwner, AutoDownloadPromptObserver(this))
        viewModel.selectedService.observe(viewLifecycleOwner, PaymentDialogObserver(this))

        // Events are moved to the main thread before the consumer runs, because it acts on views.
        disposables.add(EventBus.INSTANCE.listen(ServicePair::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceReloadConsumer(this)))

        // The subscription's disposable goes into the same container, so it is released with the
        // view.
        disposables.add(NetworkUtils.subscribeConnectivity(BooleanReloadObserver(this)))
        // Sets the starting visibility from the connectivity state at the moment the view is
        // created.
        setContentVisible(NetworkUtils.isNetworkConnected())
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions made in onCreateView are released with the view and again here when the
        // controller is destroyed.
        disposables.clear()
    }

    /**
     * Nulling the view fields keeps the controller from holding the destroyed view hierarchy.
     * Every later use of these fields goes through null-safe calls.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        this.viewPager = null
        this.appBarLayout = null
        this.toolbar = null
        this.tabLayout = null
        this.mastheadView = null
        this.followButton = null
        this.toolbarExtender = null
        this.subscribeButton = null
        this.subscribeContainer = null
        this.bottomBar = null
        this.calendarButton = null
        this.moreButton = null
        this.noInternetView = null
        this.loadingStatusView = null
        this.webViewer = null
        // clear() disposes the subscriptions but leaves the container usable, so the next
        // onCreateView can add to it again.
        disposables.clear()
    }

    /**
     * On tablets, the date goes to the pager adapter's issuesView, and nothing happens if that
     * adapter or view is absent. On other devices, the issue for that date opens in showcase mode
     * without the full issue.
     */
    fun showPublicationDate(date: Date) {
        val newspaperInfo = NewspaperInfo()
        newspaperInfo.cid = viewModel.cid
        newspaperInfo.issueDate = date

        if (appConfig.appBuild.isTablet) {
            val adapter = viewPager?.adapter as? PublicationPagerAdapter
            val issuesViewer = adapter?.issuesView

            issuesViewer?.showDate(date)
        } else {
            openNewspaper(newspaperInfo, openInShowcase = true, openFullIssue = false)
        }
    }

    /**
     * true shows the pager and loading status and hides the no-internet view. false does the
     * reverse.
     */
    fun setContentVisible(visible: Boolean) {
        noInternetView?.visibility = if (visible) View.GONE else View.VISIBLE
        viewPager?.visibility = if (visible) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With no selected newspaper, newspaperInfo keeps whatever service name and catalog id it
     * already had.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, openInShowcase: Boolean, openFullIssue: Boolean, canQuickSwitch: Boolean = false) {
        val item: CatalogItem? = viewModel.selectedNewspaper.getValue() as CatalogItem?
        if (item != null) {
            // The current service state's name takes precedence, and the item's own service name
            // is used only when that is null.
            newspaperInfo.serviceName = viewModel.serviceState.value?.name ?: item.getServiceName()
            newspaperInfo.catalogId = item.catalogId
        }

        // For example, showPublicationDate passes (true, false, default false), which gives
        // hideAds true and showText, showVideo and showLinks false.
        val options = IssueOpener.OpenOptions(newspaperInfo).apply {
            hideAds = openInShowcase
            showText = openFullIssue
            showVideo = openFullIssue
            showLinks = canQuickSwitch
        }
        NewspaperLauncher.open(activityAsBase, options, null)
    }

    

    companion object {

        @JvmStatic fun getViewModel(fragment: PublicationDetailsFragment): PublicationDetailsContract = fragment.viewModel

        /**
         * The popup calls showPublicationDate with the picked date. It is bound to the view
         * model's tracker only when the tracker is non-null.
         */
        @JvmStatic fun onMoreClicked(fragment: PublicationDetailsFragment, v: View) {
            val calendarPopup = CalendarPopup(v.context, fragment.router, fragment::showPublicationDate)
            calendarPopup.showAsDropDown(v)

            fragment.viewModel.tracker?.apply {
                calendarPopup.bind(this)
            }
        }

        /**
         * Does nothing without a view, and nothing while the search results are Resource.Idle.
         */
        @JvmStatic fun updateContent(fragment: PublicationDetailsFragment) {
            if (fragment.view == null) {
                return
            }

            val viewModel = fragment.viewModel

            if (viewModel.searchResults.value is Resource.Idle) {
                return
            }

            val searchResources = viewModel.searchResults.value as Resource<List<CatalogItem>>?
            val list = searchResources?.value
            // A null resource or a null value gives an empty list of hub items.
            val results: List<HubItem.Newspaper> = list?.map { HubItem.Newspaper(it, false) } ?: emptyList()

            // True only when following is set and the error message resource holds a non-empty
            // value.
            val showError = viewModel.isFollowing && !viewModel.errorMessage.value?.value.isNullOrEmpty()
            // The pager, tabs and page listener are rebuilt only when there are results. A new
            // adapter is created on every call.
            if (!list.isNullOrEmpty()) {
                val hostActivity = fragment.activity as ConductorActivity
                val lifecycleOwner = fragment.viewLifecycleOwner

                val hasRecents = viewModel.recentNewspapers.value?.isNotEmpty() == true
                val hasMostPopular = viewModel.hubNewspapers.value?.isNotEmpty() == true

                val adapter = PublicationPagerAdapter(hostActivity, lifecycleOwner, viewModel, showError, hasRecents, hasMostPopular)

                fragment.viewPager?.adapter = adapter
                val tabs = fragment.tabLayout
                if (tabs != null) {
                    // For example, an adapter with one page hides the tabs, and one with two or
                    // more pages shows them.
                    val showTabs = adapter.count > 1
                    // Fade the tabs in the first time they appear.
                    if (tabs.visibility == View.GONE && showTabs) {
                        tabs.alpha = 0f
                        tabs.animate().alpha(1f).setDuration(300).setListener(null)
                        tabs.visibility = View.VISIBLE
                    } else {
                        tabs.visibility = if (showTabs) View.VISIBLE else View.GONE
                    }
                    // Tabs are rebound after each adapter swap so their titles follow the new
                    // adapter.
                    tabs.setupWithViewPager(fragment.viewPager)
                }

                adapter.updateNewspapers(results)

                val lastUpdated = viewModel.lastUpdated
                if (lastUpdated != null) {
                    val item: CatalogItem? = viewModel.selectedNewspaper.getValue() as CatalogItem?
                    val latestIssueDate = item?.latestDate
                    // For example, if lastUpdated is earlier than the selected item's latestDate,
                    // the screen jumps to the lastUpdated date. An equal or later date, or a
                    // missing latestDate, leaves it as is.
                    if (latestIssueDate != null && lastUpdated.before(latestIssueDate)) {
                        fragment.showPublicationDate(lastUpdated)
                    }
                }

                // Removing the old listener first keeps exactly one page listener on the pager
                // across repeated updates.
                fragment.pagerChangeListener?.let { fragment.viewPager?.removeOnPageChangeListener(it) }
                val pagerListener = PagerChangeListener(fragment)
                fragment.pagerChangeListener = pagerListener
                fragment.viewPager?.addOnPageChangeListener(pagerListener)
            }

            // A Success with a null or empty list shows the "nothing found" status and skips the
            // button setup below.
            if (viewModel.searchResults.value is Resource.Success && (viewModel.searchResults.value as Resource.Success<List<CatalogItem?>>).value.orEmpty().isEmpty()) {
                val message = fragment.getString(R.string.local_store_nothing_found)
                fragment.loadingStatusView?.showStatus(message)
            } else {
                // Every other state, including loading and error, is bound to the status view, and
                // the toolbar button is made visible.
                val value = viewModel.searchResults.value as Resource<List<CatalogItem?>>?
                if (value != null) {
                    bindLoadingStatus(value, fragment.loadingStatusView as LoadingStatusView?, null)
                }



                if (fragment.useMoreButton) {
                    fragment.moreButton?.let {
                        it.setOnClickListener(PopupClickListener(it, fragment))
                        it.visibility = View.VISIBLE
                    }
                } else {
                    fragment.calendarButton?.let {
                        it.setOnClickListener(ViewClickListener(fragment))
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * The container is shown only when isOffline and isNetworkAvailable are both true and the
         * screen is not home. It is hidden in every other case.
         */
        @JvmStatic fun updateSubscribeVisibility(fragment: PublicationDetailsFragment) {
            fragment.subscribeContainer?.let {
                val vm = fragment.viewModel
                ToolbarUtils.setVisible(it, vm.isOffline && vm.isNetworkAvailable && !fragment.isHome)
            }
        }
    }
}
