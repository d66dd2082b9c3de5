/*
 * Hosts the publications hub inside a child router and decides whether it acts as the home tab or
 * the local store tab. Setup happens in onCreateView. It gets and observes a CatalogViewModel,
 * binds the child router to the layout container, sets the hub controller as root once, and
 * registers a listener on the main router, which onDestroyView removes. When a main-router change
 * lands back on this controller, that listener clears search screens off the child stack. Filter
 * callbacks from list controllers open order, catalog-filter or catalog screens through
 * pageController.
 */
package app.publications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent2 as ServiceLocator
import app.nav.NavigationBarHost as ViewNavigator
import app.newsfeed.BaseController
import app.search.CatalogViewModel
import app.search.SearchUiState
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * [BaseController] that starts the [PublicationsHubController]
 */
open class LocalStoreHubFragment(bundle: Bundle?) : BaseController(bundle),
        BaseListController.FilterListener {

    constructor(intent: Intent?) : this(intent?.extras)

    constructor() : this(null as Bundle?)

    /**
     * Fixed once in init. True highlights the home button in onAttach, and false highlights the
     * local store button.
     */
    private val isHome: Boolean

    private lateinit var publicationsHubViewController: PublicationsHubController
    /**
     * Child router bound to the controllers_container view. It holds the hub root and every screen
     * pushed from the filter callbacks.
     */
    lateinit var stackRouter: Router

    private lateinit var viewModel: SearchUiState

    /**
     * Registered on mainRouter in onCreateView and removed in onDestroyView, so each view lifetime
     * has one registration.
     */
    private val routerListener = object : ControllerChangeHandler.ControllerChangeListener {

        override fun onChangeCompleted(from: Controller?, to: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
            // Only acts when a main-router change ends on this controller, such as returning to
            // it.
            if (to == this@LocalStoreHubFragment) {
                var searchControllersCount = stackRouter
                        .backstack
                        .filter { it.controller is SearchController }
                        .count()

                // Pops the top entry each pass and decrements only when that top entry was a
                // SearchController, so the loop removes everything down to and including the
                // lowest search screen. Example: for [Hub, Search, Detail] the count is 1. Pass
                // one pops Detail and the count stays 1. Pass two pops Search and the count drops
                // to 0, leaving [Hub].
                while (searchControllersCount > 0) {
                    if (stackRouter.backstack.last().controller is SearchController){
                        searchControllersCount--
                    }


                    try {
                        stackRouter
                                .popCurrentController()
                    }
                    catch (ex: Exception){
                        ex.printStackTrace()
                        // Any failure while popping stops the cleanup for this change and leaves
                        // the rest of the stack as it is.
                        return
                    }

                }
            }
        }

        override fun onChangeStarted(from: Controller?, to: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
        }
    }

    init {
        // Without an IS_HOME key, home means local store mode is off. When the key is present, its
        // stored value is used.
        isHome = if (!args.containsKey("IS_HOME")) {
            !ServiceLocator.getInstance().config.isLocalStoreMode()
        } else {
            args.getBoolean("IS_HOME")
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isHome) {
            navController.setActiveButton(this, ViewNavigator.NavigationItem.HOME)
        } else {
            navController.setActiveButton(this, ViewNavigator.NavigationItem.LOCAL_STORE)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        // Needs a non-null activity at this point, or the !! throws.
        viewModel = ViewModelProvider(viewModelStore,ViewModelProvider.AndroidViewModelFactory(activity!!.application))[CatalogViewModel::class.java]
        viewModel.status.observe(this, PopRouteObserver(this))
        viewModel.loading.observe(this, LoadingVisibilityObserver(
                this))

        val view = inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup

        stackRouter = getChildRouter(view.findViewById(R.id.controllers_container))
        stackRouter.addChangeListener(NoOpRouterListener())

        // The root is set only when the child router has none. A child router that already has a
        // root keeps its existing stack.
        if (!stackRouter.hasRootController()) {
            // Writing IS_HOME into args lets later constructions from these args keep the same
            // mode in init.
            args.putBoolean("IS_HOME", isHome)
            publicationsHubViewController = PublicationsHubController(args)

            // RETAIN_DETACH keeps the hub's view alive while it is detached, so it is not rebuilt
            // when screens are pushed over it.
            publicationsHubViewController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
            stackRouter.setRoot(RouterTransaction.with(publicationsHubViewController))
        }

        mainRouter?.addChangeListener(routerListener)

        // Runs on every view creation, including when the child router already had a root.
        viewModel.onRetry()
        return view
    }

    override fun onDestroyView(view: View) {
        mainRouter?.removeChangeListener(routerListener)

        super.onDestroyView(view)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the hub after the base handling. This relies on
        // publicationsHubViewController having been assigned in onCreateView.
        publicationsHubViewController.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        )
    }

    override fun onFilterClick(filter: NewspaperFilter, itemView: View) {
        // When cid is set, only the order-on-date dialog opens on dialogRouter. The run block is
        // reached only when cid is null, so isPublication then depends only on the two lists. For
        // example, with both lists empty, isPublication is false and the last argument is true.
        filter.cid?.also {
            pageController.openOrderOnDateOnly(dialogRouter, filter.cid, null)
        } ?: run {
            val isPublication = (filter.cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty())
            pageController.openCatalogFilter(stackRouter, filter, isPublication, !isPublication)
        }
    }

    override fun onFilterOpen(filter: NewspaperFilter, itemView: View) {
        // Unlike onFilterClick, featuredByHotSpotCidList is not considered here. A filter with
        // only that list counts as not a publication.
        val isPublication = filter.cid != null || filter.cidList.isNotEmpty()
        pageController.openCatalogOrLegacy(stackRouter, false, filter, !isPublication)
    }
}
