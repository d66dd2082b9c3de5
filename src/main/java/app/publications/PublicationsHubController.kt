/*
 * Drives the publications hub screen. It builds the genre and hub view models, inflates the
 * sections list, toolbar, filter view and ad holders, and hooks the view model's LiveData to
 * observers tied to the view lifecycle. When the view is created, it either refreshes the catalog
 * or turns deep-link arguments into catalog filters, which then open search, publication-list or
 * issue-list screens. Arguments are read with getAndRemove, so only the first view creation that
 * reads one acts on it. A dialog-router change listener is registered in onAttach and removed in
 * onDetach, and view references are cleared in onDestroyView.
 */
package app.publications

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics4.ProfileFetcher
import app.api.PublicationHelper
import app.article.ServiceResultMapper
import app.di.AppComponent2
import app.ads.AdProvider
import app.di.ComponentHolder
import app.di.ProviderFactory
import app.di2.AppComponent
import app.catalog5.ServiceProvider
import app.catalog.Country
import app.catalog.Language
import app.catalog.NewspaperFiltersKt.createAllFilter
import app.catalog4.GenreViewModel
import androidx.core.content.ContextCompat
import app.di.AppComponent2 as ServiceLocator
import app.dialogs.HubDialogController
import app.errors.ActivityErrorTransformer
import app.filters.FilterRepository
import io.reactivex.internal.functions.Functions
import app.navigation3.CatalogRouter as ScreenHelper
import logging.Logger
import app.navigation3.CatalogRouter
import app.newsfeed.DialogHostController
import app.newsfeed.DialogRootController as RootDialogController
import app.newspaper.whenLaidOut
import app.fensator.FensaTorController
import app.publications.ui.PublicationsAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.search.FilterContract
import app.search.HubScreen
import app.search.PublicationsHubViewModel
import filters.Filter
import app.settings2.AppConfig
import ui.ToolbarUtils
import ads.HubLocation
import ads.HubPosition
import ads.AdItem
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.publications.viewcontroller.PublicationsHubLinearLayoutManager as PublicationSectionsLayoutManager
import com.evsanor.pressreader.android.view.ValueSequence
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PublicationsHubController : BaseListController {

    /**
     * Assigned in onCreateView before any observer, title read or applyArgsFilter call. Because it
     * is lateinit, reading it earlier throws.
     */
    override lateinit var viewModel: HubScreen

    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField var sectionsAdapter: PublicationsAdapter? = null
    @JvmField var recyclerView: RecyclerView? = null
    /**
     * Kept so that onDestroyView can remove the same listener instance that onCreateView added to
     * the list.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    @JvmField var bannerController: FensaTorController? = null
    /**
     * Used by onCreateView for both banner holders. The holder's id chooses the ad slot.
     */
    private lateinit var advertisementViewBuilder: (FrameLayout) -> Unit

    init {
        // Fills a banner holder with the explore screen's ad for it: the bottom holder takes the
        // bottom ad, the other the fixed top ad.
        advertisementViewBuilder = { holder ->
            val position = if (holder.id == R.id.banner_holder_bottom) HubPosition.BOTTOM else HubPosition.TOPFIXED
            ServiceLocator.getInstance().adManager.findAd<AdItem>(HubLocation.EXPLORE, position)?.let { ad ->
                val adProvider = ProviderFactory.provideAdProvider((ComponentHolder.instance as AppComponent).valueHolder)
                holder.addView(AdProvider.DefaultImpls.createNewspaperViewWithDefaults(adProvider, holder.context, ad, null, null, null, null, 0x3c, null))
            }
        }
    }

    private val settings = AppComponent2.getInstance().getConfig()
    /**
     * True only when the arguments contain IS_HOME set to true. It selects home or explore for the
     * web banner, the toolbar title and the hub configuration.
     */
    private val isHome = (args.containsKey("IS_HOME") && args.getBoolean("IS_HOME"))

    /**
     * Registered on the dialog router from onAttach to onDetach. Only onChangeStarted does any
     * work.
     */
    private val routerListener = object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeStarted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {
            // Leaving a dialog host whose content is the hub dialog means that dialog is closing,
            // so the view model is told to drop its dialog state.
            if (from is DialogHostController && from.contentController is HubDialogController) {
                viewModel.dismissDialog()
            }
            // Returning from publication details to the root dialog reloads the toolbar web
            // banner, the same load that onAttach performs.
            if (from is PublicationDetailsFragment && to is RootDialogController) {
                if (settings.appBuild.webBanners) {
                    view?.findViewById<PublicationsToolbar?>(R.id.publications_toolbar)?.webViewBanner
                        ?.loadPageContent(if (isHome) ValueSequence.HOME else ValueSequence.EXPLORE)
                }
            }
        }

        override fun onChangeCompleted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {}
    }

    /**
     * Both secondary constructors end in the Bundle constructor. An Intent without extras gives a
     * null bundle.
     */
    constructor() : this(null as Bundle?)

    constructor(intent: Intent?) : this(intent?.extras)

    constructor(bundle: Bundle?) : super(bundle)

    override fun updateDataAndToolbar(items: List<Filter>?, flag: Boolean) {
        // The caller's flag is ignored; the base is always called with true.
        super.updateDataAndToolbar(items, true)
    }

    override fun clearSearch() {
        // Only hides the keyboard of the toolbar search field when that field has focus. No filter
        // state changes here.
        toolbar?.findViewById<SearchView?>(R.id.search)?.hideKeyboardIfFocused()
    }

    override val title: String get() {
        return viewModel.getLanguage()
    }

    override fun getFilterViewModel(): FilterContract {
        return viewModel
    }

    /**
     * Opens the issue list for cid s. The service name is passed only when the filter lists
     * exactly one service. The date is passed only in Recently mode, formatted with the pattern
     * yyyy-MM-dd in the US locale. Any other mode, a null filter or a null date passes null for
     * both.
     */
    fun openIssueList(filter: NewspaperFilter?, s: String?, d: Date?) {
        val s2 = filter?.services.takeIf { it?.size == 1 }?.get(0)?.name
        val s3 =
            d?.let {
                if (filter?.mode == NewspaperFilter.FilterMode.Recently)
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d)
                else
                    null
            }
        ServiceLocator.getInstance().navigationController
            .openOrderNoDate(dialogRouter, s, s2, s3, -1)
    }

    fun applyArgsFilter() {
        val settings = AppComponent2.getInstance().getConfig()
        // OEM in SDK mode outside home gives oem_explorer. Any other OEM case (not SDK mode, or
        // home) gives oem_home. Non-OEM builds always get default. For example, OEM in SDK mode
        // with isHome true falls to the second branch and gets oem_home.
        val hubConfig = if (settings.appMode.oem && settings.appMode.isSdkMode && !isHome) {
            PubHubConfiguration.oem_explorer
        } else if (settings.appMode.oem && (!settings.appMode.isSdkMode || isHome)) {
            PubHubConfiguration.oem_home
        } else {
            PubHubConfiguration.default
        }

        // Each argument is removed as it is read. A later call therefore finds none of them, but
        // it still runs the single-catalog check below.
        val issueId = args.getAndRemove<String>("issue_cid")
        val countryCode = args.getAndRemove<String>("countrycode")
        val regionName = args.getAndRemove<String>("region")
        val languageCode = args.getAndRemove<String>("language_iso_code")
        val category = args.getAndRemove<String>("category")
        val typeName = args.getAndRemove<String>("publication_type")
        val searchText = args.getAndRemove<String>("search_text")
        val filter = args.getAndRemove<Parcelable>("filter") as? NewspaperFilter
        var tabs = args.getAndRemove<Array<String>>("sequence")
        val documentId = args.getAndRemove<String>("document_id")

        val filtered = arrayListOf<NewspaperFilter>()
        val services = ServiceLocator.getInstance().serviceReachability.getServices(true)

        // items is set only when reachable services exist and the repository reports exactly one
        // catalog for them; otherwise it is null. It is used at the end only when no filter was
        // kept from the arguments.
        val items = if (services.isNotEmpty()) {
            if (ServiceLocator.getInstance().getFilterRepository().catalogCount(services) == 1) {
                createAllFilter().apply {
                    // Supplements are skipped unless the first configured hub item uses
                    // CidFilter.All. With no items, firstOrNull gives null, which is not All, so
                    // supplements are skipped.
                    skipSupplements = hubConfig.items.firstOrNull()?.cidFilter !is CidFilter.All

                    skipSupplementsSelection = hubConfig.items.firstOrNull()?.cidFilter !is CidFilter.All

                    this.services = services
                }.let { filter ->
                    ServiceLocator.getInstance().getFilterRepository().query(filter)
                }
            } else {
                null
            }
        } else {
            null
        }

        // document_id must parse as an Int, because toInt throws otherwise. The activity must be
        // attached because of the !!. When list_index is present the item is opened first; the
        // region is opened in both cases.
        if (documentId != null) {
            val listIndex = args.getAndRemove<String>("list_index")
            listIndex?.let {
                viewModel.openItem(documentId.toInt(), it, activityAsBase!!)
            }
            viewModel.openRegion(documentId.toInt(), activityAsBase!!)
        }

        // Filters are built only when at least one of the seven criteria is non-empty. The
        // sequence argument sets the order in which criteria are applied; without it, the default
        // order below is used.
        if (!issueId.isNullOrEmpty() || !countryCode.isNullOrEmpty() || !regionName.isNullOrEmpty() ||
            !languageCode.isNullOrEmpty() || !searchText.isNullOrEmpty() || !category.isNullOrEmpty() || !typeName.isNullOrEmpty()
        ) {
            if (tabs.isNullOrEmpty()) {
                tabs =
                    arrayOf("issue_cid", "countrycode", "region", "language_iso_code", "category", "publication_type", "search_text")
            }

            // Criteria accumulate. The first tab starts from an all-filter over the reachable
            // services, and each later tab clones the last kept filter. For example, tabs
            // countrycode then category, both matching: the first filter holds the country and is
            // kept if it returns items; the second clones it and adds the category, so two filters
            // are kept. A tab that misses is dropped, and the next tab clones the last kept one.
            for (tab in tabs) {
                val f = if (filtered.isEmpty()) {
                    createAllFilter().apply {
                        this.services = services
                        setColumns(FilterRepository.DEFAULT)
                    }
                } else {
                    filtered[filtered.size - 1].clone()
                }

                val hit = when (tab) {
                    "issue_cid" -> {
                        f.cid = issueId
                        // The cid is set even when empty, but the tab counts as a hit only when it
                        // is non-empty.
                        !issueId.isNullOrEmpty()
                    }

                    "countrycode" -> {
                        if (!countryCode.isNullOrEmpty()) {
                            // The code is trimmed of spaces and control characters and lowercased
                            // before the lookup. An unknown code leaves the country unchanged.
                            Country.findByIsoCode(null, countryCode.trim { it <= ' ' }.lowercase(Locale.ROOT))
                                ?.let { country ->
                                    f.country = country
                                    f.title = country.name
                                    f.path = "country.${country.isoCode}"
                                }
                        }
                        // Also true when the cloned filter already carried a country from an
                        // earlier tab, even if this lookup found nothing.
                        f.country != null
                    }

                    "region" -> {
                        // Lists the regions available under the filter built so far. When there is
                        // exactly one, its own sub-regions are listed instead, so the match runs
                        // one level down.
                        var regions = ServiceLocator.getInstance().getFilterRepository().getRegions(f, true, false)

                        if (regions.size == 1) {
                            f.clone().let { filter ->
                                filter.region = regions[0]

                                regions = ServiceLocator.getInstance().getFilterRepository().getRegions(filter, true, false)
                            }
                        }

                        for (r in regions) {
                            // The argument is compared with each region's name or category id,
                            // ignoring case, and the first match wins.
                            if (regionName.equals(r.name, ignoreCase = true) || regionName.equals(r.categoryId, ignoreCase = true)) {
                                f.region = r
                                f.title = r.label
                                f.path = "region.${r.title}"
                                break
                            }
                        }
                        // As with country, a region inherited from the cloned filter also counts
                        // as a hit.
                        f.region != null
                    }

                    "language_iso_code" -> {
                        if (!languageCode.isNullOrEmpty()) {
                            // The language is built from the trimmed code alone, and its name
                            // becomes the filter title.
                            Language("", languageCode.trim { it <= ' ' }).run {
                                f.language = this
                                f.title = name
                                f.path = "language.${isoCode}"
                            }
                        }
                        f.language != null
                    }

                    "category" -> {
                        if (!category.isNullOrEmpty()) {
                            // Categories are listed from a fresh all-filter rather than from f, so
                            // earlier tabs do not narrow the candidates. The first match on name
                            // or category id, ignoring case, wins.
                            for (c in ServiceLocator.getInstance().getFilterRepository().getCategories(createAllFilter(), false, true)) {
                                if (category.equals(c.name, ignoreCase = true) || category.equals(c.categoryId, ignoreCase = true)) {
                                    f.category = c
                                    f.title = c.label
                                    f.path = "category.${c.title}"
                                    break
                                }
                            }
                        }
                        // A category inherited from the cloned filter also makes this a hit.
                        f.category != null
                    }

                    "publication_type" -> {
                        if (!typeName.isNullOrEmpty()) {
                            // Only the words magazines and newspapers, in any letter case, are
                            // recognised; anything else is a miss.
                            if (typeName.equals("magazines", ignoreCase = true)) {
                                f.type = CatalogItem.PublicationType.Magazine
                                f.title = ServiceLocator.getInstance().appContext.getString(R.string.magazines)
                                f.path = "magazines"
                                true
                            } else if (typeName.equals("newspapers", ignoreCase = true)) {
                                f.type = CatalogItem.PublicationType.Newspaper
                                f.title = ServiceLocator.getInstance().appContext.getString(R.string.newspapers)
                                f.path = "newspapers"
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    }

                    "search_text" -> {
                        // The keyword is set even when empty, but the tab counts as a hit only
                        // when it is non-empty.
                        f.filterKeyword = searchText
                        !searchText.isNullOrEmpty()
                    }

                    else -> false
                }

                // A filter is kept only when its tab hit and the repository returns at least one
                // item for it.
                if (hit && ServiceLocator.getInstance().getFilterRepository().query(f).isNotEmpty()) {
                    filtered.add(f)
                }
            }
        }

        // A filter passed as a Parcelable replaces everything built from the tabs. It is kept only
        // if it returns items.
        filter?.let {
            filtered.clear()
            val items = ServiceLocator.getInstance().getFilterRepository().query(it)
            if (items.isNotEmpty()) {
                filtered.add(it)
            }
        }

        // Each kept filter opens its own screen, in order. A keyword opens search with a fresh
        // all-filter that carries only that keyword. A filter without a cid opens the publications
        // list. Otherwise the issue list for that cid opens.
        if (filtered.isNotEmpty()) {
            filtered.forEach { f ->
                f.filterKeyword.let {
                    if (!it.isNullOrEmpty()) {
                        val filter = createAllFilter().apply { filterKeyword = it }
                        openSearch(filter, null)
                    } else if (f.cid.isNullOrEmpty()) {
                        openPublications(f, null)
                    } else {
                        openIssueList(f, f.cid!!, null)
                    }
                }
            }
        } else if (items != null && items.size == 1) {
            // Reached only when no filter was kept. A single catalog item opens its issue list
            // directly with its issue date.
            openIssueList(filter, items[0].cid, items[0].issueDate)
        }
    }

    /**
     * Returns false only when location permission was asked before (a flag in the app's shared
     * preferences) and either the OS has no runtime permissions or the system says no rationale is
     * due. Every other case returns true, including the first request. The cast needs an attached
     * activity.
     */
    fun shouldShowLocationRationale(): Boolean {
        val activity = activity as Activity
        val preferences = activity.applicationContext
            .getSharedPreferences(AppConfig.sharedName, Context.MODE_PRIVATE)
        if (preferences.getBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, false)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Each attach reopens the catalog through the router and registers routerListener. onDetach
     * removes the listener, so attach and detach must stay paired.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        ScreenHelper.openCatalog(activity!!, null, null)
        dialogRouter?.addChangeListener(routerListener)
        if (settings.appBuild.webBanners) {
            view.findViewById<PublicationsToolbar?>(R.id.publications_toolbar)?.webViewBanner
                ?.loadPageContent(if (isHome) ValueSequence.HOME else ValueSequence.EXPLORE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val application = activity?.application!!

        // Both view models live in this controller's viewModelStore. The genre model is created
        // first because the hub model takes it as an argument.
        val genreViewModel = ViewModelProvider(viewModelStore, ViewModelFactory(application, application))
            .get(GenreViewModel::class.java)
        // This factory ignores modelClass and always builds PublicationsHubViewModel, so it must
        // only be asked for that class.
        val hubFactory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PublicationsHubViewModel(application, genreViewModel, isHome) as T
            }
        }
        viewModel = ViewModelProvider(viewModelStore, hubFactory).get(PublicationsHubViewModel::class.java)

        val group = inflater.inflate(R.layout.viewcontroller_publications, container, false) as ViewGroup

        setToolbar(group.findViewById<PublicationsToolbar>(R.id.publications_toolbar))
        setFilterView(group.findViewById<PublicationsFilterView>(R.id.filter_view))

        val recyclerView1 = group.findViewById<RecyclerView?>(R.id.publications_sections)
        recyclerView = recyclerView1
        recyclerView1!!.layoutManager = PublicationSectionsLayoutManager(recyclerView1, recyclerView1.context, 1, false)

        val startSpacing = recyclerView1.context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        val sectionSpacing = recyclerView1.context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)

        // Turned off so that rows can still draw inside the list's padding while scrolling.
        recyclerView1.clipToPadding = false

        // The header padding is not set here. It is scheduled through whenLaidOut on the toolbar;
        // without a toolbar, no padding is applied.
        toolbar?.let {
            whenLaidOut(
                it,
                HeaderPaddingAction(recyclerView1, startSpacing, sectionSpacing)
            )
        }

        // This layout-change listener is stored in a field so it can be removed later.
        val layoutChangeListener = PublicationsRowRefresher(recyclerView1, this)
        this.layoutChangeListener = layoutChangeListener

        recyclerView1.addOnLayoutChangeListener(layoutChangeListener)

        val swipeContainer = group.findViewById<View>(R.id.publications_swipe_container) as SwipeRefreshLayoutEx
        swipeContainer.setColorSchemeResources(
            R.color.pressreader_main_green, R.color.blue, R.color.pressreader_main_green, R.color.blue
        )
        swipeContainer.setOnRefreshListener(SwipeRefreshListener(this))
        swipeRefreshLayout = swipeContainer

        // Home shows the home title and hides search. Outside home, OEM builds only show the
        // search icon. Other builds show a search box that cannot take focus, so touches reach
        // HubTouchListener instead of starting to type.
        toolbar?.let { toolbar ->
            if (isHome) {
                toolbar.toolbarTitle.text = getString(R.string.navigation_home)
                toolbar.isSearchIconVisible = false
            } else {
                val settings = AppComponent2.getInstance().getConfig()
                if (settings.appMode.oem) {
                    toolbar.isSearchIconVisible = true
                } else {
                    toolbar.isSearchIconVisible = false
                    val searchContainer = toolbar.findViewById<View>(R.id.search_container)
                    val search = searchContainer.findViewById<SearchView>(R.id.search)
                    searchContainer.visibility = View.VISIBLE

                    search.setHint(
                        if (ServiceLocator.getInstance().config.featureFlags.isInterestSearchEnabled) R.string.publications_stories_interests
                        else R.string.publications_stories
                    )
                    search.searchEditText.isFocusable = false
                    search.searchEditText.isFocusableInTouchMode = false
                    search.searchEditText.setOnTouchListener(HubTouchListener(this))
                    search.searchMagIcon.isClickable = false
                }
            }

            val iconTools = toolbar.findViewById<View?>(R.id.icon_tools)
            if (iconTools != null) {
                ToolbarUtils.setVisible(iconTools, false)
            }

            // The hide-on-scroll listener is added only when the toolbar keeps search minimized to
            // an icon.
            if (toolbar.isSearchMinimizedToIcon()) {
                val sl = SearchHideOnScrollListener(this)
                recyclerView?.addOnScrollListener(sl)
            }
        }

        setupViews()

        // Every observer uses viewLifecycleOwner, so it stops with this view. updateDataAndToolbar
        // runs after the first observer is attached and before the others.
        viewModel.hubItems.observe(viewLifecycleOwner, PublicationSectionsObserver(this))

        Logger.d("PublicationsHub", "bindToolbar 1")
        updateDataAndToolbar(null)

        viewModel.filterData.observe(viewLifecycleOwner, ToolbarObserver(this))
        viewModel.hasSubscription.observe(viewLifecycleOwner, ScrollToTopObserver(this))
        viewModel.isRefreshing.observe(viewLifecycleOwner, RefreshingObserver(this))
        viewModel.isRegionsLoaded.observe(viewLifecycleOwner, OnboardingBannerObserver(this))
        viewModel.isSignedIn.observe(viewLifecycleOwner, BooleanObserver(this))
        viewModel.service.observe(viewLifecycleOwner, HubPaymentDialogObserver(this))

        // banner
        val location = HubLocation.EXPLORE
        // Each holder is filled only when the ad manager has an ad for that slot. The builder
        // looks the ad up again and adds nothing if it is gone.
        if (ServiceLocator.getInstance().adManager.findAd<AdItem>(location, HubPosition.TOPFIXED) != null) {
            val bannerHolder = group.findViewById<FrameLayout>(R.id.banner_holder)
            advertisementViewBuilder(bannerHolder)
        }
        if (ServiceLocator.getInstance().adManager.findAd<AdItem>(location, HubPosition.BOTTOM) != null) {
            val bannerHolder = group.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            advertisementViewBuilder(bannerHolder)
        }

        // trial banner
        args.getAndRemove<String>("trial_path")?.let { trialPath ->
            if (settings.featureFlags.directTrial) {
                // With direct trial enabled, the preferred trial screen opens on the dialog router
                // with is_long set. Otherwise eligibility is fetched first.
                val router = dialogRouter
                val bundle = Bundle().apply {
                    putBoolean("is_long", true)
                }
                ServiceLocator.getInstance().navigationController.openPreferredTrialController(router, bundle)
            } else {
                // The eligibility request runs on the IO scheduler and is delivered on the main
                // thread. Errors from the fetch or the mapping become an empty
                // TrialEligibilityResponse, so the consumer still gets a value. The disposable is
                // kept in subscription.
                subscription.add(
                    ServiceProvider.getService("ServiceLocator.getInstance()").let { service ->
                        ProfileFetcher.fetch(service, "subscriptions/trial/eligibility")
                            .subscribeOn(Schedulers.io())
                            .map(ServiceResultMapper(service, 3))
                            .onErrorReturnItem(TrialEligibilityResponse())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(ActivityErrorTransformer<Any?>(activity))
                            .subscribe(TrialEligibilityConsumer(this, trialPath), Functions.ON_ERROR_MISSING)
                    }
                )
            }
        }

        // Only a stored true refreshes the catalog and skips the argument filters. A missing key
        // reads as false, so the filters are applied.
        if (args.getAndRemove<Boolean>("reloadCatalog") == true) {
            viewModel.refreshCatalog()
        } else {
            applyArgsFilter()
        }

        return group
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Disposes the banner controller's pending work and drops it, so a new view starts without
        // it.
        this.bannerController?.let {
            it.disposables.dispose()
            bannerController = null
        }

        // Removes the listener added in onCreateView and clears the view references, so the
        // controller keeps nothing from the destroyed view.
        this.recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        recyclerView = null
        sectionsAdapter = null
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Pairs with the registration in onAttach.
        dialogRouter?.removeChangeListener(routerListener)
    }

    /**
     * The request code and result arrays are ignored; the permission state is read again from the
     * system. If access is granted, or no rationale is due, isSignedIn is set to false and the hub
     * reloads. A denial that still warrants a rationale leaves the hub unchanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val context = ServiceLocator.getInstance().context
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (granted || !shouldShowLocationRationale()) {
            viewModel.isSignedIn.value = false
            viewModel.reloadHub()
        }
    }
}

/**
 * Ignores modelClass and always builds a GenreViewModel with the first application. The second
 * application goes only to the base factory.
 */
class ViewModelFactory(private val application: Application, factoryApplication: Application) :
    ViewModelProvider.AndroidViewModelFactory(factoryApplication) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GenreViewModel(application, null, false) as T
    }
}

// Reads a typed argument and removes it from the bundle once it was found
private inline fun <reified T> Bundle.getAndRemove(key: String): T? {
    // For the primitive types, the Bundle getters return a default (0 or false) when the key is
    // missing. value is then never null, and remove runs whether or not the key existed. For
    // example, getAndRemove<Boolean> on a missing key returns false, not null. Only the String,
    // Parcelable, String array and fallback branches can yield null.
    val value: Any? = when (T::class) {
        Int::class -> getInt(key)
        Long::class -> getLong(key)
        Float::class -> getFloat(key)
        Double::class -> getDouble(key)
        String::class -> getString(key)
        Boolean::class -> getBoolean(key)
        Parcelable::class -> getParcelable<Parcelable>(key)
        Array<String>::class -> getStringArray(key)
        else -> get(key)
    }
    if (value != null) {
        remove(key)
    }
    // For a generic T this cast is unchecked, so a type mismatch from the fallback branch shows up
    // where the caller uses the value.
    return value as T?
}
