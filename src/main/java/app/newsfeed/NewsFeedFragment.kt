/*
 * Hosts the news feed screen as a Conductor controller: onCreateView resolves a SmartFlowMode from
 * the launch intent, builds the view model and the ArticleView, and attaches a child router. Back
 * presses pop that router or refresh the feed, and a home-screen result or a location-permission
 * answer calls resetTopNews. mode and smartFlowView are set in onCreateView, and later callbacks
 * rely on them; onDestroyView clears the view references.
 */
package app.newsfeed

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import app.api.GiftService
import app.article4.ArticleInfo
import app.article4.ArticleView
import app.di2.AppComponent
import app.di.ComponentHolder
import app.di.AppComponent2 as ServiceLocator
import app.bus.EventBus
import app.events.ServicePair
import app.nav.NavigationBarHost.NavigationItem
import app.permissions.PermissionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import lormerex.LormeRexViewModel
import lormerex.ServiceChangeConsumer
// The child router's root is the same empty, back-transparent layer as the dialog router's.
import app.newsfeed.DialogRootController as NewsFeedChildController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode

class NewsFeedFragment(bundle: Bundle?) : BaseController(bundle) {
    /**
     * Request code for the home screen pushed by openHomeScreen; onActivityResult matches on it to
     * decide whether to reset the feed.
     */
    private val homeRequestCode = 20005
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: LormeRexViewModel

    @JvmField var progressBar: View? = null
    @JvmField var smartFlowView: ArticleView? = null
    lateinit var mode: SmartFlowMode
    /**
     * Set in onCreateView from the child container and cleared in onDestroyView, so it is null
     * whenever no view exists.
     */
    private var childRouter: Router? = null
    private var serviceChangeSubscription: Disposable? = null

    fun updateState(state: Boolean) {
    }

    override var initialArg: Intent? = null
    @JvmField var firstLoad = true

    constructor(intent: Intent) : this(null) {
        initialArg = intent
    }

    constructor() : this(null)


    /**
     * Returns to the top news feed: pops the child router to its root, switches the mode, then
     * reloads either natively or through a JavaScript call into the web view.
     */
    fun resetTopNews() {
        childRouter?.popToRoot()
        mode = SmartFlowMode.TopNews

        smartFlowView?.let { swView ->
            if (swView is NativeSmartFlow) {
                swView.loadHomeFeed(null, true)
            } else if (swView is ArticleHtmlWebViewRoot) {
                swView.articleController.evaluate("TextViewAPI.resetTopNews()")
            }
        }
    }

    private fun initialArgValue(): Any? {
        return initialArg
    }

    /**
     * Pushes the home screen on the dialog router with an optional mode; the request code lets
     * onActivityResult recognise its result.
     */
    fun openHomeScreen(modeValue: String?) {
        val bundle = Bundle().apply {
            modeValue?.let {
                putString("MODE_KEY", it)
            }
            putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        }
        pageController.pushController(dialogRouter, bundle, homeRequestCode)
    }

    /**
     * Builds a 500 ms accelerating vertical slide from 0 to endValue pixels and hands both views
     * to a VisibilityAnimationListener.
     */
    fun createSlideAnimation(
        endValue: Int,
        startView: View,
        endView: View
    ): TranslateAnimation {
        return TranslateAnimation(0.0f, 0.0f, 0.0f, endValue.toFloat()).apply {
            interpolator = AccelerateInterpolator()
            duration = 500L
            setAnimationListener(VisibilityAnimationListener(startView, endView))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        smartFlowView?.setScrollable(false)
        super.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        smartFlowView?.setScrollable(true)
        super.onActivityResumed(activity)
    }

    override fun onNavigateUp() {
        super.onNavigateUp()
        handleBack()
    }

    /**
     * Example: a child backstack of size 2 pops and returns true; with size 1 and a ready view or
     * a search query, the feed refreshes and true is returned; with size 1 and neither, false is
     * returned.
     */
    override fun handleBack(): Boolean {
        val popped = if ((childRouter?.backstackSize ?: 0) > 1) {
            childRouter?.handleBack() ?: false
        } else {
            false
        }
        val hasQuery = if (smartFlowView != null && smartFlowView is NativeSmartFlow) {
            (smartFlowView as NativeSmartFlow).hasSearchQuery()
        } else {
            false
        }
        if (!popped && (smartFlowView?.isReady == true || hasQuery)) {
            smartFlowView?.refresh()
            return true
        }
        return popped
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.newsfeed, container, false)
        val componentHolder = ComponentHolder.instance
        if (componentHolder != null) {
            // The factory is set only when the component holder exists; the lateinit read on the
            // next line throws if it was never set.
            viewModelFactory = (componentHolder as AppComponent).viewModelFactory.get()
        }
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory)[LormeRexViewModel::class.java]
        progressBar = view.findViewById(R.id.progress_bar)

        // SmartFlowMode.valueOf throws if the mode extra is not a constant name; without the extra
        // the feed starts in TopNews.
        mode = if (initialArg?.hasExtra("mode") == true) {
            SmartFlowMode.valueOf(initialArg?.getStringExtra("mode")!!)
        } else {
            SmartFlowMode.TopNews
        }

        val profileId = initialArg?.getStringExtra("profileId")
        // A non-empty profileId overrides any mode extra with Profile; when the activity's intent
        // also has a campaignId, a gift is allocated, and a failure shows an alert.
        if (!TextUtils.isEmpty(profileId)) {
            mode = SmartFlowMode.Profile
            activity?.run {
                val campaignId = intent?.getStringExtra("campaignId")
                if (!TextUtils.isEmpty(campaignId)) {
                    intent?.getStringExtra("profileId")
                    val cId = intent?.getStringExtra("cid")
                    GiftService.allocateGift(campaignId, cId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }) {
                            AlertDialog.Builder(this)
                                .setTitle("Alert")
                                .setMessage("Alert")
                                .setPositiveButton(
                                    "Ok"
                                ) { dialog, _ -> dialog.dismiss() }
                                .show()
                        }
                }
            }
        }
        val articleId = initialArg?.getStringExtra("articleId")
        smartFlowView = view.findViewById<View>(R.id.webview) as ArticleView
        (smartFlowView as? NativeSmartFlow)?.let {
            it.isRoot = false
        }
        val arg = ArticleInfo(articleId)
        // initView receives the mode resolved above, so the mode and profile checks must run
        // before this call.
        smartFlowView!!.initView(mode, null, arg, viewLifecycleOwner, viewModel, router)
        smartFlowView?.setListener(ViewControllerCallbacks(this, view))

        // With a profileId the profile dialog opens with the optional bookmarkId; a Profile mode
        // that comes only from the extra loads with no URL.
        if (!TextUtils.isEmpty(profileId)) {
            val bookmarkId = initialArg?.getStringExtra("bookmarkId")
            smartFlowView?.showDialog(profileId, bookmarkId)
        } else if (mode == SmartFlowMode.Profile) {
            smartFlowView?.loadUrl(null)
        }

        view.findViewById<ViewGroup>(R.id.child_viewcontroller_container)?.run {
            val childRouter = getChildRouter(this)
            // The child router can already have a root when the view is recreated, so the root is
            // set only once and the existing backstack is kept.
            if (!childRouter.hasRootController()) {
                childRouter.setRoot(RouterTransaction.with(NewsFeedChildController()))
            }
            this@NewsFeedFragment.childRouter = childRouter
        }
        viewModel.serviceEvents.observe(viewLifecycleOwner, ServiceObserver(this))
        // Only the default navigation mode checks ads for every registered service and listens for
        // service changes.
        if (mode.name == ServiceLocator.getInstance().navigationController.defaultMode()) {
            ServiceLocator.getInstance().getServiceRepository().services.values
                .forEach { service -> viewModel.checkAdsFor(service) }
            // isDisposed != false is also true for a null subscription, so a new one starts when
            // none exists or the last one was disposed; it is also added to the view model's
            // disposables.
            if (serviceChangeSubscription?.isDisposed != false) {
                serviceChangeSubscription = EventBus.INSTANCE.listen(ServicePair::class.java)
                    .subscribe(ServiceChangeConsumer(viewModel))
                    .also { viewModel.disposables.add(it) }
            }
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (mode == SmartFlowMode.Bookmarks) {
            navController.setActiveButton(this, NavigationItem.BOOKMARKS)
        } else {
            navController.setActiveButton(this, NavigationItem.HOME)
        }
        smartFlowView?.hideContent()
        smartFlowView?.setScrollable(true)
    }

    override fun onDestroyView(view: View) {
        // The view references are dropped because the controller outlives its view; the feed is
        // switched to loading first.
        super.onDestroyView(view)
        smartFlowView?.showLoading()
        smartFlowView = null
        progressBar = null
        childRouter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Resets the feed only when the home screen returns RESULT_HAS_CHANGES true; every result
        // is still forwarded to the feed view and the superclass.
        if (requestCode == this.homeRequestCode) {
            val hasChanges = intent?.getBooleanExtra("RESULT_HAS_CHANGES", false)
            if (intent != null)
                if (hasChanges != null && hasChanges)
                    resetTopNews()
        }
        smartFlowView?.onActivityResult(requestCode, resultCode, intent)
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val context: Context = ServiceLocator.getInstance().context
        // Resets the feed if location is granted, or if no rationale should be shown for it; the
        // activity must be attached for the rationale check.
        if (PermissionUtils.hasPermission(context, ACCESS_FINE_LOCATION)
            || !PermissionUtils.shouldShowRationale(
                activity!!,
                ACCESS_FINE_LOCATION
            )
        ) {
            resetTopNews()
        }

    }

    companion object {
        /** The static form the Java listeners call: the fragment's slide animation. */
        @JvmStatic
        fun createSlideAnimation(fragment: NewsFeedFragment, endValue: Int, startView: View, endView: View): TranslateAnimation =
            fragment.createSlideAnimation(endValue, startView, endView)
    }
}
