/*
 * Opens screens by pushing Conductor controllers onto routers, and builds the intents and argument
 * bundles those screens read. Most open methods fill a Bundle, often with requestForResult, get a
 * controller from viewControllerFactory or construct one, may wrap it in a DialogHostController or
 * PopupController, and push it with a handler from createTransition, createAnimatedTransition or
 * the subclass's createRetainTransition. Screens opened by class go through pushControllerOf,
 * which uses controllerTag and tagOf to reuse a screen already on the backstack rather than push a
 * copy. The companion resolves a Context to its activity, its NavigationHost and that host's two
 * routers. Subclasses supply the abstract pages, the host intent and the retain transition.
 */
package app.nav

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import com.evsanor.lnc.android.R
import app.article.Article
import app.article.Article2
import app.ixnotor.IxnotorFragment
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import app.reader.devices.DeviceManagementFragment
import app.mylibrary.document.MyLibraryDocument
import app.errors.UnsupportedFeatureException
import feed.FeedProvider
import helpers.ActivityHelper
import androidx.core.os.bundleOf
import logging.Logger
import app.navigation2.NavigationRouter
import app.newsfeed.ArticleFragment
import app.newsfeed.ArticleViewController as ArticleViewFragment
import app.di.AppComponent2 as ServiceLocator
import app.newsfeed.BaseController
import app.newsfeed.CategoryFragment
import app.newsfeed.DialogHostController
import app.newsfeed.NewsFeedFragment
import app.newsfeed.PaymentHostFragment
import app.newsfeed.PopupController
import app.newsfeed.SettingsFragment
import app.newsfeed.WebViewerFragment
import preview.PreviewController
import app.service.ServiceReachabilityManager
import app.service.ServiceRepository
import app.settings2.AppConfig
import app.translation.Translator
import app.odyssey.Odyssey
import app.transition.ScaleFadeTransition
import app.analytics.DimensionUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

abstract class ViewNavigator(
    @JvmField val context: Context,
    @JvmField val serviceManager: ServiceRepository,
    @JvmField val appConfig: AppConfig,
    @JvmField val userSession: ServiceReachabilityManager,
    @JvmField val viewControllerFactory: NavigationRouter,
) {

    /**
     * Written only by createSharedObjectArgs, keyed by the stored object's hashCode(); no method
     * in this class reads or removes entries.
     */
    val sharedObjects = HashMap<Int, Any>()

    /**
     * Static lookups from any Context to its activity, its NavigationHost and that host's routers;
     * each returns null, rather than throwing, when the chain of contexts ends without a match.
     */
    companion object ContextHelper {

        // Follows ContextWrapper.baseContext links until an Activity turns up. For example, a
        // ContextThemeWrapper around an activity yields that activity, and an application context
        // yields null. The cast to T is unchecked because of erasure, so asking for the wrong
        // activity subtype fails only where the result is later used as that type.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : Activity> findActivityIn(context: Context): T? = when (context) {
            is Activity -> context as T
            is ContextWrapper -> findActivityIn(context.baseContext)
            else -> null
        }

        // A wrapped context is resolved through its activity, which is expected to be the host
        fun findHostIn(context: Context): NavigationHost? = when (context) {
            is NavigationHost -> context
            is ContextWrapper -> findActivityIn<Activity>(context.baseContext) as NavigationHost?
            else -> null
        }

        // The host's main router, or null when the context leads to no NavigationHost.
        @JvmStatic
        fun findHostRouter(context: Context): Router? = findHostIn(context)?.router

        // Returns the host's secondaryRouter, not its main router; openSignIn and isControllerOpen
        // use it as the dialog router.
        @JvmStatic
        fun findHostManager(context: Context): Router? = findHostIn(context)?.secondaryRouter

        /** The main router of the activity that hosts the context (findHostRouter). */
        @JvmStatic
        fun findRouter(context: Context): Router? = findHostRouter(context)

        /** The same lookup; null when the context has no hosting activity. */
        @JvmStatic
        fun findRouterOrNull(context: Context): Router? = findHostRouter(context)

        /** The activity behind the context (findActivityIn), in the form Java callers use. */
        @JvmStatic
        fun <T : Activity> findActivity(context: Context): T? = findActivityIn(context)

        /** The main (root) router of the activity that hosts the context (findHostRouter). */
        @JvmStatic
        fun findRootRouter(context: Context): Router? = findHostRouter(context)

        /** The main router of the activity (findHostRouter), in the form the purchase flow uses. */
        @JvmStatic
        fun from(activity: Activity): Router? = findHostRouter(activity)

        /** The activity lookup (findActivityIn) in the nested form the article screen calls. */
        object ActivityFinder {
            // Delegates to the companion function of the same name, so both forms resolve the same
            // activity.
            @JvmStatic
            fun <T : Activity> findActivityIn(context: Context): T? = ContextHelper.findActivityIn(context)
        }
    }

    /**
     * Empty hook that subclasses may override; nothing in this class calls it.
     */
    open fun onRootReady(router: Router?) {}

    /**
     * Opens the issues list with both flags false and no response, through the defaults of
     * openLocalIssues.
     */
    fun openDefaultController(context: Context) {
        openLocalIssues(context)
    }

    /**
     * Does nothing when the factory has no archiveActivityClass. Otherwise it passes no arguments,
     * so pushControllerOf returns to an instance that is already on the backstack instead of
     * pushing another one.
     */
    fun openMainController(router: Router?) {
        viewControllerFactory.archiveActivityClass?.let {
            openControllerClass(router, it)
        }
    }

    /**
     * Same as openMainController, but the intent's extras become the arguments. Any extra other
     * than forceOpenViewController makes the args non-empty, and a fresh controller then replaces
     * an existing one.
     */
    fun openMainWithIntent(router: Router?, mainIntent: Intent) {
        viewControllerFactory.archiveActivityClass?.let {
            pushControllerOf(router, it, mainIntent)
        }
    }

    /**
     * Pushes the createHomeRequest controller onto the host's main router. A requestCode other
     * than -1 is stored as requestForResult in a newly created bundle.
     */
    fun openDefaultIssue(context: Context, requestCode: Int) {
        pushController(ContextHelper.findHostRouter(context), null, requestCode)
    }

    /**
     * Both flags are false; the response rides in the bundle under get_issues_result, and a null
     * response is stored there as null.
     */
    fun openIssuesResponse(context: Context, response: GetIssuesResponse?) {
        pushIssuesList(ContextHelper.findHostRouter(context), false, false, response)
    }

    /** The issues of a get-issues answer, opened from the activity behind the context (openIssuesResponse). */
    fun handleIssuesResponse(context: Context, response: GetIssuesResponse?) = openIssuesResponse(context, response)

    /**
     * The three values are packed by pushIssuesList into the bundle it hands to pushController,
     * always with no request code.
     */
    fun openLocalIssues(context: Context, toLocalStore: Boolean = false, openBookmarks: Boolean = false, response: GetIssuesResponse? = null) {
        pushIssuesList(ContextHelper.findHostRouter(context), toLocalStore, openBookmarks, response)
    }

    /**
     * Passes the default service only when isRegisteredUser is true. An unregistered or missing
     * default service opens the bundle screen with an empty bundle and no service_id.
     */
    fun openServiceBundleCurrent(router: Router?) {
        val service = serviceManager.defaultService
        val serviceBundle = if (service?.isRegisteredUser == true) {
            service
        } else {
            null
        }
        openServiceBundle(router, serviceBundle)
    }

    /**
     * The sign-in screen (the login controller the config picks, in a dialog host) on the dialog
     * router of the activity that hosts the context.
     */
    fun openSignIn(context: Context) {
        // -1 means no result is requested, so pushArticleController adds no requestForResult and
        // may pass a null bundle on to the factory.
        pushArticleController(ContextHelper.findHostManager(context), null, -1)
    }

    /** The same, with the request code the result comes back with. */
    fun openSignIn(context: Context, requestCode: Int) {
        // The requestCode reaches the login controller as requestForResult in a bundle created for
        // it.
        pushArticleController(ContextHelper.findHostManager(context), null, requestCode)
    }

    /** Other names callers use for the sign-in screen (openSignIn). */
    fun showSignIn(context: Context) = openSignIn(context)

    fun showLogin(context: Context) = openSignIn(context)

    fun showLoginForResult(context: Context, requestCode: Int) = openSignIn(context, requestCode)

    /**
     * The activity serves as the context, so the router lookup is the same as for any context that
     * wraps that activity.
     */
    fun startAuthorization(activity: Activity, requestCode: Int) = openSignIn(activity, requestCode)

    /**
     * The sign-in screen on the given router; the bundle is handed to the login controller.
     */
    fun openAuthorization(router: Router?, bundle: Bundle?) {
        // With -1, the bundle is passed through unchanged and may stay null all the way to
        // createTrialRequest.
        pushArticleController(router, bundle, -1)
    }

    /**
     * The action needs a signed-in account: asks to sign in, and opens the sign-in screen on the
     * host's dialog router when the user agrees.
     */
    fun showAccessRequired(context: Context) {
        // AlertDialog.Builder shows its own window, so the context must be able to host one, such
        // as an activity. The sign-in button dismisses the dialog first and then calls openSignIn
        // with the same context, so the router lookup happens at click time rather than when the
        // dialog is built.
        AlertDialog.Builder(context)
            .setMessage(R.string.onboarding_authorization_sign_in_or_create_humanised)
            .setPositiveButton(R.string.sign_in) { dialog, _ ->
                dialog.dismiss()
                openSignIn(context)
            }
            .setNegativeButton(R.string.btn_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** The bundle screen of the current (default) account; the same as openServiceBundleCurrent. */
    fun openCurrentService(router: Router?) = openServiceBundleCurrent(router)

    /**
     * The root screen: Home (the factory's getSplashActivityClass), pushed as openHomeController pushes it, under its
     * tag, so that a later openHomeController finds it rather than stacking a second Home.
     */
    fun openRootController(router: Router?) {
        openHomeController(router)
    }

    /** Empties the router's backstack (e.g. the accounts screen once the last account is gone). */
    fun clearRouter(router: Router?) {
        // A null router is skipped through the safe call; otherwise the backstack is replaced with
        // an empty list.
        router?.setBackstack(emptyList(), null)
    }

    /** The hot-spot map screen: the factory's hot-spot map request (createPaymentRequest). */
    fun showHotspots(router: Router?, args: Bundle?) {
        // The factory builds the controller even when router is null; the controller is then
        // simply not pushed. Only a push handler is set here.
        val controller = viewControllerFactory.createPaymentRequest(args)
        router?.pushController(RouterTransaction.with(controller).apply {
            pushChangeHandler(createAnimatedTransition(true))
        })
    }

    /**
     * When requestCode is not -1, the caller's bundle is changed in place. For example,
     * pushController(r, null, 7) creates a bundle holding requestForResult=7, while
     * pushController(r, null, -1) hands null to createHomeRequest.
     */
    fun pushController(router: Router?, bundle: Bundle?, requestCode: Int) {
        var extras = bundle
        if (requestCode != -1) {
            if (extras == null) {
                extras = Bundle()
            }
            extras.putInt("requestForResult", requestCode)
        }

        val controller = viewControllerFactory.createHomeRequest(extras)
        router?.pushController(RouterTransaction.with(controller).apply {
            // Uses the subclass's retain transition, unlike the dialog-host pushes, which use
            // createTransition.
            pushChangeHandler(createRetainTransition(true))
        })
    }

    /**
     * Always passes -1, so no requestForResult is ever added on this path.
     */
    fun pushIssuesList(router: Router?, toLocalStore: Boolean, openBookmarks: Boolean, response: GetIssuesResponse?) {
        val bundle = Bundle().apply {
            putBoolean("toLocalStore", toLocalStore)
            putBoolean("open_bookmarks", openBookmarks)
            putParcelable("get_issues_result", response)
        }
        pushController(router, bundle, -1)
    }

    fun openBillingController(router: Router?, data: BillingInfoUiData?, service: Service?, requestCode: Int) {
        val bundle = Bundle().apply {
            putParcelable("billing_info", data)
            putParcelable("extra_service", service)
        }

        // The bundle built above is never null, so pushWrappedController can write
        // requestForResult into it without checking.
        pushWrappedController(router, bundle, requestCode)
    }

    /**
     * Writes requestForResult into the caller's own bundle when requestCode is not -1. It then
     * wraps the createWeatherRequest controller in a DialogHostController and pushes the host with
     * a swap handler that leaves the screen below in place.
     */
    fun pushWrappedController(router: Router?, bundle: Bundle, requestCode: Int) {
        val extras = bundle
        if (requestCode != -1) {
            extras.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createWeatherRequest(extras)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    /**
     * No arguments are passed, so pushControllerOf pops back to a settings screen that is already
     * on the backstack instead of stacking a second one.
     */
    fun openDefaultSection(router: Router?) {
        openControllerClass(router, viewControllerFactory.settingsActivityClass)
    }

    /**
     * open_section=1 makes the arguments non-empty. pushControllerOf therefore always builds a
     * fresh SettingsFragment, first popping any existing one with the same tag.
     */
    fun openSectionsController(router: Router?) {
        val bundle = Bundle().apply {
            putInt("open_section", 1)
        }
        pushControllerOf(router, SettingsFragment::class.java, bundle)
    }

    /**
     * Passing null arguments means the tag alone decides whether an existing instance is reused.
     */
    fun openControllerClass(router: Router?, viewControllerClass: Class<*>) {
        pushControllerOf(router, viewControllerClass, null)
    }

    /**
     * When the splash class is NewsFeedFragment, the intent carries mode=TopNews. That mode goes
     * into the tag, and pushControllerOf does not count it as an argument, so an open Home feed is
     * returned to. With any other class, IS_HOME=true counts as an argument, and a new instance
     * replaces the old one.
     */
    fun openHomeController(router: Router?) {
        val intent = if (viewControllerFactory.splashActivityClass == NewsFeedFragment::class.java) {
            Intent().putExtra("mode", defaultMode())
        } else {
            Intent().putExtra("IS_HOME", true)
        }
        pushControllerOf(router, viewControllerFactory.splashActivityClass, intent)
    }

    /**
     * RETAIN_DETACH keeps the controller's view while it is detached, so coming back to it does
     * not rebuild the view. No change handler is set on the transaction.
     */
    fun openFallbackController(router: Router?, process: Boolean) {
        val controller = viewControllerFactory.createRefreshRequest(process)
        controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        router?.pushController(RouterTransaction.with(controller))
    }

    /**
     * mode=Bookmarks gives a tag that differs from the TopNews feed, so both feeds can sit on the
     * backstack. The mode key is not counted as an argument, so calling this while a bookmarks
     * feed is open returns to it instead of pushing another.
     */
    open fun openBookmarks(router: Router?) {
        val intent = Intent().apply {
            putExtra("mode", SmartFlowView.SmartFlowMode.Bookmarks.name)
        }
        pushControllerOf(router, NewsFeedFragment::class.java, intent)
    }

    /**
     * A null router returns before the factory is asked for anything. The filtered request is
     * pushed in offline mode or when userSession.hasReachableOffline() is true; otherwise
     * withSelection is passed on as the process flag of openFallbackController.
     */
    fun openCatalogOrLegacy(router: Router?, withSelection: Boolean, filter: NewspaperFilter, forSubExpand: Boolean) {
        if (router == null) return

        if (appConfig.appMode.isOfflineMode || userSession.hasReachableOffline()) {
            viewControllerFactory.createFilteredRequest(filter, forSubExpand).apply {
                retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
            }.run {
                router.pushController(RouterTransaction.with(this))
            }
        } else {
            openFallbackController(router, withSelection)
        }
    }

    /**
     * Unlike openCatalogOrLegacy, this builds the controller even when router is null and only
     * skips the push.
     */
    fun openCatalogFilter(router: Router?, filter: NewspaperFilter, forSubExpand: Boolean, chooseForResult: Boolean) {
        viewControllerFactory.createCatalogRequest(filter, forSubExpand, chooseForResult).apply {
            retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        }.run {
            router?.pushController(RouterTransaction.with(this))
        }
    }

    /**
     * The same as openSubscriptionDetail with no issues response; billingInfo is non-null here but
     * nullable there.
     */
    fun openSubscriptionOffer(router: Router?, subscription: Subscription?, billingInfo: BillingInfoUiData, service: Service?, useTrialScreenFlow: Boolean, requestCode: Int) {
        val issuesResponse: GetIssuesResponse? = null
        openSubscriptionDetail(router, subscription, issuesResponse, billingInfo, service, useTrialScreenFlow, requestCode)
    }

    /**
     * Every value, null ones included, goes into a fresh bundle. pushSubscriptionController then
     * adds requestForResult to it when requestCode is not -1.
     */
    fun openSubscriptionDetail(router: Router?, subscription: Subscription?, getIssuesResponse: GetIssuesResponse?, billingInfo: BillingInfoUiData?, service: Service?, useTrialScreenFlow: Boolean, requestCode: Int) {
        val bundle = Bundle().apply {
            putParcelable("selected_subscription", subscription)
            putParcelable("get_issues_response", getIssuesResponse)
            putParcelable("extra_service", service)
            putParcelable("billing_info", billingInfo)
            putBoolean("navigate_to_trial_dialog", useTrialScreenFlow)
        }
        pushSubscriptionController(router, bundle, requestCode)
    }

    /**
     * Goes through pushArticleController, so the createTrialRequest controller gets
     * get_issues_result and navigate_to_trial_dialog inside a dialog host, with no request code.
     */
    fun openIssuesWithTrial(router: Router?, getIssuesResponse: GetIssuesResponse?, showTrialDialog: Boolean) {
        val bundle = Bundle().apply {
            putParcelable("get_issues_result", getIssuesResponse)
            putBoolean("navigate_to_trial_dialog", showTrialDialog)
        }
        pushArticleController(router, bundle, -1)

    }

    /** The get-issues answer shown on the given (dialog) router (openIssuesWithTrial). */
    fun showIssuesResponseDialog(router: Router?, getIssuesResponse: GetIssuesResponse?, showTrialDialog: Boolean) =
        openIssuesWithTrial(router, getIssuesResponse, showTrialDialog)

    /** Same as showIssuesResponseDialog (openIssuesWithTrial), under the name the article details callback uses. */
    fun refreshIssues(router: Router?, getIssuesResponse: GetIssuesResponse?, showTrialDialog: Boolean) =
        openIssuesWithTrial(router, getIssuesResponse, showTrialDialog)

    /** Same as handleIssuesResponse (openIssuesResponse), under the name the article details callback uses. */
    fun showIssues(context: Context, response: GetIssuesResponse?) = openIssuesResponse(context, response)

    /**
     * Subclasses may override it. openSignIn, openAuthorization, showAuthorization,
     * showRegistration and openIssuesWithTrial all reach it, so an override changes every one of
     * those screens at once.
     */
    open fun pushArticleController(router: Router?, bundle: Bundle?, requestCode: Int) {
        var extras = bundle
        if (requestCode != -1) {
            if (extras == null) {
                extras = Bundle()
            }
            extras.putInt("requestForResult", requestCode)
        }
        // extras is still null here when the bundle was null and requestCode is -1, so
        // createTrialRequest must accept null.
        val controller = viewControllerFactory.createTrialRequest(extras)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    /**
     * Passes the bundle on as it is, with no request code handling. showPaywall uses it, and so
     * does openPreferredTrialController when useNewTrialScreen is off.
     */
    open fun openTrialController(router: Router?, bundle: Bundle?) {
        val controller = viewControllerFactory.createSearchRequest(bundle)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    fun openPreferredTrialController(router: Router?, bundle: Bundle) {
        // featureFlags.useNewTrialScreen picks between the createLoginRequest dialog, which
        // replaces an equal dialog already on top, and the older openTrialController path.
        if (appConfig.featureFlags.useNewTrialScreen) {
            val controller = viewControllerFactory.createLoginRequest(bundle)
            val popupHost = DialogHostController(controller)
            val backstack = router?.backstack
            if (!backstack.isNullOrEmpty()) {
                // Replace a dialog of the same kind that is already on top
                val top = backstack.last().controller
                // Compares the runtime class of the dialog's content with the new controller's
                // class. Calling this twice in a row therefore leaves one such dialog on top
                // rather than two stacked hosts.
                if (top is DialogHostController && top.contentController?.javaClass == controller.javaClass) {
                    // router cannot be null here, because the non-empty backstack was read from
                    // it.
                    router!!.popCurrentController()
                }
            }
            router?.pushController(RouterTransaction.with(popupHost).apply {
                pushChangeHandler(createTransition(true))
            })
        } else {
            openTrialController(router, bundle)
        }
    }


    /** Other names the payment screens call these by. */
    fun showAuthorization(router: Router?, bundle: Bundle?, requestCode: Int) = pushArticleController(router, bundle, requestCode)

    fun showRegistration(router: Router?, bundle: Bundle?, requestCode: Int) = pushArticleController(router, bundle, requestCode)

    fun showConfirmation(router: Router?, bundle: Bundle?, requestCode: Int) = pushNewsController(router, bundle, requestCode)

    /**
     * A null bundle is replaced by an empty one, because pushWrappedController takes a non-null
     * bundle so it can add requestForResult.
     */
    fun showPaymentDetails(router: Router?, bundle: Bundle?, requestCode: Int) = pushWrappedController(router, bundle ?: Bundle(), requestCode)

    fun showSubscriptionPayment(router: Router?, subscription: Subscription?, billingInfo: BillingInfoUiData?, service: Service?, useTrialScreenFlow: Boolean, requestCode: Int) =
        openSubscriptionDetail(router, subscription, null, billingInfo, service, useTrialScreenFlow, requestCode)

    /** The OEM plans screen (config oemBuildParams.hasPlans) in a dialog host, as pushSubscriptionList shows its list. */
    fun openPlans(router: Router?, args: Bundle?) {
        // The plans controller is built directly from args rather than through the factory. It is
        // then shown in a dialog host with the swap handler.
        val popupHost = DialogHostController(accountsettings.SubscriptionPlansController(args))
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    /** The manage-subscription screen for a plan code: the same screen as pushSubscriptionList. */
    fun openManageSubscription(router: Router?, service: Service?, subscriptions: ArrayList<Subscription>?, preferredTitle: String?, requestCode: Int) =
        pushSubscriptionList(router, service, subscriptions, preferredTitle, requestCode)

    /**
     * The service, the preferred title and, when requestCode is not -1, requestForResult all go
     * into the bundle given to createAccountRequest; the result is shown in a dialog host.
     */
    fun pushSubscriptionList(router: Router?, service: Service?, subscriptions: ArrayList<Subscription>?, preferredTitle: String?, requestCode: Int) {
        val bundle = Bundle().apply {
            putParcelable("extra_service", service)
            putString("selected_subscription", preferredTitle)
            putParcelableArrayList("subscription_list", null)
            if (requestCode != -1) {
                putInt("requestForResult", requestCode)
            }
        }
        val controller = viewControllerFactory.createAccountRequest(bundle)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    /**
     * Returns the controller it creates; when router is null, that controller is still returned
     * but never pushed. routeIntent calls this and ignores the return value.
     */
    fun openArticleFeed(router: Router?, bundle: Bundle?): DeviceManagementFragment {
        val controller = DeviceManagementFragment(bundle)
        controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        router?.pushController(RouterTransaction.with(controller))
        return controller
    }

    /**
     * When articleId is null, article_id is left out of the bundle rather than stored as null;
     * PaymentHostFragment gets the bundle either way.
     */
    fun openArticleById(router: Router?, articleId: String?) {
        val bundle = Bundle().apply {
            articleId?.let { putString("article_id", it) }
        }
        val payment = DialogHostController(PaymentHostFragment(bundle))
        val transaction = RouterTransaction.with(payment).apply {
            pushChangeHandler(createTransition(true))
        }
        router?.pushController(transaction)
    }

    /**
     * Does nothing unless featureFlags.isSmartSearchEnabled is true. A null or empty query leaves
     * the intent with no extras, so pushControllerOf treats the args as empty and returns to a
     * search screen already on the backstack. A query forces a fresh screen.
     */
    fun openSearch(router: Router?, query: String?) {
        if (appConfig.featureFlags.isSmartSearchEnabled) {
            val intent = Intent().apply {
                if (!TextUtils.isEmpty(query)) {
                    putExtra("search", query)
                }
            }

            pushControllerOf(router, viewControllerFactory.homeActivityClass, intent)
        }
    }

    /**
     * A null router returns at once. The article may be null and is set as it comes, with
     * articleDetailsFlag cleared. Push and pop both use createAnimatedTransition(true).
     */
    fun openArticleDetail(router: Router?, article: Article?) {
        if (router == null) return

        val controller = ArticleFragment().apply {
            articleDetailsFlag = null
            this.article = article
        }

        router.pushController(RouterTransaction.with(controller).apply {
            pushChangeHandler(createAnimatedTransition(true))
            popChangeHandler(createAnimatedTransition(true))
        })
    }

    /** Other names callers use for the article screen (openArticleDetail). */
    fun openArticle(router: Router?, article: Article?) = openArticleDetail(router, article)

    fun openArticleController(router: Router?, article: Article?) = openArticleDetail(router, article)

    /** Offers the article to the apps that take shared text, from the router's activity, for the current account. */
    fun shareArticle(router: Router?, article: Article) {
        // Returns without doing anything when the router, or the activity it is attached to, is
        // null.
        val activity = router?.activity ?: return
        share.ArticleShareHelper.share(activity, serviceManager.getCurrentService(), article)
    }

    /**
     * The developer settings the About screen unlocks: the settings at the location section, which
     * developer mode offers in every build.
     */
    fun openDeveloperSettings(router: Router?) {
        val bundle = Bundle().apply {
            // open_section 4 makes the arguments non-empty, so a fresh SettingsFragment replaces
            // an existing one, as in openSectionsController.
            putInt("open_section", 4)
        }
        pushControllerOf(router, SettingsFragment::class.java, bundle)
    }

    /**
     * Does nothing for a null router. With a router, article must not be null: the !! throws
     * before anything is pushed.
     */
    fun openArticleView(router: Router?, article: Article?) {
        if (router != null) {
            val viewedArticle = article!!
            val controller = ArticleViewFragment()
            controller.article = viewedArticle
            router.pushController(RouterTransaction.with(controller).apply {
                pushChangeHandler(createAnimatedTransition(true))
                popChangeHandler(createAnimatedTransition(true))
            })
        }
    }

    /** The account's screen (openServiceController). */
    fun openIxnotor(router: Router?, serviceId: Long?): IxnotorFragment = openServiceController(router, serviceId)

    /**
     * serviceId must not be null, because the !! throws before the controller exists. The
     * controller is returned even when router is null and nothing was pushed.
     */
    fun openServiceController(router: Router?, serviceId: Long?): IxnotorFragment {
        val bundle = Bundle().apply {
            putLong("service_id", serviceId!!)
        }
        val controller = IxnotorFragment(bundle)
        controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        router?.pushController(RouterTransaction.with(controller))
        return controller
    }

    /**
     * Handles a null bundle and requestForResult in the same way as pushController. The
     * createProfileRequest controller is shown in a dialog host; showConfirmation reaches it.
     */
    fun pushNewsController(router: Router?, bundle: Bundle?, requestCode: Int) {
        var extras = bundle
        if (requestCode != -1) {
            if (extras == null) {
                extras = Bundle()
            }
            extras.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createProfileRequest(extras)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    /**
     * Writes requestForResult into the caller's bundle, which must be non-null here, unlike in
     * pushArticleController. The createFavoritesRequest controller is shown in a dialog host.
     */
    fun pushSubscriptionController(router: Router?, bundle: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            bundle.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createFavoritesRequest(bundle)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    fun openOrderDialog(
        router: Router?,
        cid: String?,
        serviceName: String?,
        date: String?,
        suppressSharing: Boolean,
        requestCode: Int,
        title: String? = null,
        allowSubscription: Boolean = true,
        renew: Boolean = false
    ) {
        // new_order_cid and subscribe_button_enabled are always written. serviceName, date and
        // title are left out when null. forceDownload appears only when suppressSharing is true,
        // edition_mode only when renew is true, and requestForResult only when requestCode is not
        // -1.
        val bundle = Bundle().apply {
            putString("new_order_cid", cid)
            putBoolean("subscribe_button_enabled", allowSubscription)
            serviceName?.let {
                putString("service_name", it)
            }
            date?.let {
                putString("new_order_date", it)
            }
            if (suppressSharing) {
                putBoolean("forceDownload", true)
            }
            if (requestCode != -1) {
                putInt("requestForResult", requestCode)
            }
            title?.let {
                putString("title", it)
            }
            if (renew) {
                putBoolean("edition_mode", renew)
            }
        }
        // catalogSettings.usePublicationDetailsAsOrderView picks which factory request receives
        // the same bundle. Either controller is pushed directly, with no dialog host and no change
        // handler.
        val controller = if (appConfig.catalogSettings.usePublicationDetailsAsOrderView) {
            viewControllerFactory.createSubscriptionRequest(bundle)
        } else {
            viewControllerFactory.createHistoryRequest(bundle)
        }
        router?.pushController(RouterTransaction.with(controller))
    }

    /**
     * The order screen in the names the web views use: the issue's cid, its main issue's service
     * (none), the date, whether the issue downloads at once (order) and the request code (rating).
     */
    fun openOrderDialog(router: Router?, issueId: String?, mainIssueId: String?, date: String?, order: Boolean, rating: Int) =
        openOrderDialog(router, issueId, mainIssueId, date, order, rating, null, true, false)

    /**
     * Forwards the date it is given, with suppressSharing false, no title, subscription allowed
     * and no renew.
     */
    fun openOrderNoDate(router: Router?, cid: String?, serviceName: String?, date: String?, requestCode: Int) {
        openOrderDialog(router, cid, serviceName, date, false, requestCode, null, true, false)
    }

    fun openOrderOnDate(router: Router?, cid: String?, serviceName: String?, userIssueId: Date?) {
        // The date is formatted as yyyyMMdd in the device's default time zone. Locale.US keeps the
        // digits ASCII whatever the device locale is. A null date leaves new_order_date out of the
        // bundle.
        val dateSting = userIssueId?.let {
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            simpleDateFormat.format(it)
        }
        openOrderNoDate(router, cid, serviceName, dateSting, -1)
    }

    /**
     * The same as openOrderOnDate, but with no service name.
     */
    fun openOrderOnDateOnly(router: Router?, cid: String?, userIssueId: Date?) {
        val dateSting = userIssueId?.let {
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            simpleDateFormat.format(it)
        }
        openOrderNoDate(router, cid, null, dateSting, -1)
    }


    /**
     * openPdf is passed in the allowSubscription slot, so it sets subscribe_button_enabled, and
     * savedTitle becomes title. The date uses the same yyyyMMdd format as openOrderOnDate.
     */
    fun openOrderWithTitle(router: Router?, cid: String?, userIssueId: Date?, savedTitle: String?, openPdf: Boolean) {
        val date = userIssueId?.let {
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            simpleDateFormat.format(it)
        }
        openOrderDialog(
            router,
            cid,
            null,
            date,
            false,
            -1,
            savedTitle,
            openPdf,
            false
        )
    }

    /**
     * Writes requestForResult into the caller's bundle and sets fullScreenOnTablet on the host
     * before the push. It returns the inner controller, not the host.
     */
    fun openWrappedDetail(router: Router?, bundle: Bundle, requestCode: Int): BaseController {
        val bundleFragment = bundle
        if (requestCode != -1) {
            bundleFragment.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createDownloadRequest(bundleFragment)

        val popupHost = DialogHostController(controller)
        popupHost.fullScreenOnTablet = true
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
        return controller
    }

    /**
     * Pushes the controller directly, without a host: scale-fade on push and a plain fade on pop,
     * on any device. It returns the controller even when router is null.
     */
    fun openAccountController(router: Router?, bundle: Bundle, idRequestCode: Int): BaseController {
        val extras = bundle
        if (idRequestCode != -1) {
            extras.putInt("requestForResult", idRequestCode)
        }
        val controller = viewControllerFactory.createArticleRequest(extras)
        router?.pushController(RouterTransaction.with(controller).apply {
            pushChangeHandler(ScaleFadeTransition(false))
            popChangeHandler(FadeChangeHandler(false))
        })

        return controller
    }

    /** The 3DS confirmation step of a purchase (pushFlowController), in the form the purchase flow uses. */
    fun open(router: Router?, arg: Bundle) = pushFlowController(router, arg)

    /**
     * Subclasses may override it; open() forwards here. The createViewerParams controller is shown
     * in a dialog host with the swap handler.
     */
    open fun pushFlowController(router: Router?, arg: Bundle) {
        val controller = viewControllerFactory.createViewerParams(arg)

        val popupHost = DialogHostController(controller)
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
    }

    /**
     * Uses a PopupController rather than a DialogHostController. The anchor view is held through a
     * WeakReference, so the popup does not keep that view reachable by itself. A null view leaves
     * anchorView unset. The method returns the content controller.
     */
    fun openViewBoundController(view: View?, router: Router?, args: Bundle, requestCode: Int): BaseController {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createIssueRequest(args)
        val popupHost = PopupController(null)
        popupHost.contentController = controller
        if (view != null) {
            popupHost.anchorView = WeakReference(view)
        }
        router?.pushController(RouterTransaction.with(popupHost).apply {
            pushChangeHandler(createTransition(true))
        })
        return controller
    }

    /**
     * Writes requestForResult into the caller's bundle when idRequestCode is not -1, then pushes
     * the createPageRequest controller with the device-dependent animation.
     */
    fun openCollectionController(router: Router?, bundle: Bundle, idRequestCode: Int) {
        if (idRequestCode != -1) {
            bundle.putInt("requestForResult", idRequestCode)
        }
        val controller = viewControllerFactory.createPageRequest(bundle)
        router?.pushController(RouterTransaction.with(controller).apply {
            pushChangeHandler(createAnimatedTransition(true))
        })
    }

    /**
     * Requires a non-null router. No change handler or retain mode is set, so the transaction
     * keeps its defaults.
     */
    open fun pushContentController(router: Router, bundle: Bundle) {
        router.pushController(RouterTransaction.with(WebViewerFragment(bundle)))
    }

    /**
     * The section's id doubles as the category name.
     */
    fun openHomeFeedSection(router: Router?, section: HomeFeedSection) {
        openNamedFeedSection(router, section, section.id)
    }

    /** The section's feed under the given category name ("topnews", "readerschoice", ...). */
    fun openHomeFeedSection(router: Router?, section: HomeFeedSection, categoryName: String?) =
        openNamedFeedSection(router, section, categoryName)

    /** A section picked in an article or feed opens that section's feed. */
    fun openSection(router: Router?, section: HomeFeedSection) = openHomeFeedSection(router, section)

    /** The catalog filtered by [filter] (NativeSmartFlow's catalog links). */
    fun openCatalog(router: Router?, filter: NewspaperFilter, forSubExpand: Boolean, chooseForResult: Boolean) =
        openCatalogFilter(router, filter, forSubExpand, chooseForResult)

    /**
     * Nothing happens for a null router. A null section is stored in the bundle as a null
     * parcelable. The same animated handler is used for both push and pop.
     */
    fun openNamedFeedSection(router: Router?, section: HomeFeedSection?, categoryName: String?) {
        router?.let {
            val retainPolicy = Controller.RetainViewMode.RETAIN_DETACH
            val bundle = Bundle().apply {
                putParcelable("section", section)
                putString("categoryName", categoryName)
            }
            val categoryFragment = CategoryFragment(bundle).apply {
                this.retainViewMode = retainPolicy
            }
            it.pushController(RouterTransaction.with(categoryFragment).apply {
                pushChangeHandler(createAnimatedTransition(true))
                popChangeHandler(createAnimatedTransition(true))
            })
        }
    }

    abstract fun openCollectionPage(router: Router?, sourceType: String?, collection: Collection, title: String)

    abstract fun openAbstractPage(router: Router?, cid: String)

    /**
     * service_id is added only for a non-null service. Without it the bundle is empty, so
     * pushControllerOf returns to a page screen already on the backstack instead of pushing a new
     * one.
     */
    fun openServiceBundle(router: Router?, service: Service?) {
        val bundle = Bundle().apply {
            service?.run {
                putLong("service_id", serviceId)
            }
        }
        pushControllerOf(router, viewControllerFactory.pageActivityClass, bundle)
    }

    /**
     * Both flags are false; subclasses may override this to build a helper with other flags.
     */
    open fun createActivityHelper(activity: Activity): ActivityHelper = ActivityHelper(activity, false, false)

    abstract fun openArticleWithOptions(router: Router?, article: Article?, image: Article2?, feed: FeedProvider?, odyssey: Odyssey?, translation: Translator.Language?, onDone: Runnable)

    abstract fun createHostIntent(): Intent

    /** The intent that opens the main (launcher) activity, e.g. from a notification (createHostIntent). */
    fun createMainIntent(): Intent = createHostIntent()

    /** The intent that opens the issue of a library item (createIssueIntent). */
    fun buildIssueIntent(item: LibraryItem): Intent = createIssueIntent(item)

    /**
     * MyLibraryDocument items open catalogActivityClass and any other item opens
     * viewerActivityClass, both with issue_id. NEW_TASK lets the intent start from the context
     * field even when it is not an activity. CLEAR_TOP finishes any activities above an existing
     * instance of the target in that task.
     */
    fun createIssueIntent(item: LibraryItem): Intent {
        val intent = if (item is MyLibraryDocument) {
            Intent(context, viewControllerFactory.catalogActivityClass)
                .putExtra("issue_id", item.issueId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            Intent(context, viewControllerFactory.viewerActivityClass)
                .putExtra("issue_id", item.issueId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return intent
    }

    /**
     * Always throws, so callers must catch UnsupportedFeatureException or avoid calling it.
     */
    fun createOpinionTrendsIntent(): Intent {
        throw UnsupportedFeatureException("Opinion trends not supported")
    }

    // The object is kept in memory and looked up later by its hash code
    fun createSharedObjectArgs(articleId: String?, sharedObject: Any): Bundle {
        // Two objects with the same hash code share one key, and the later one replaces the
        // earlier one in sharedObjects.
        val bundle = Bundle()
        bundle.putString("issue_article_id", articleId)
        bundle.putInt("shared_object_key", sharedObject.hashCode())
        sharedObjects[sharedObject.hashCode()] = sharedObject
        return bundle
    }

    /**
     * Null strings are stored under their keys as null values rather than left out.
     */
    fun createIssueArgs(title: String?, cid: String?, date: String?, serviceName: String?, backPageview: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("issue_title", title)
        bundle.putString("issue_cid", cid)
        bundle.putString("issue_date", date)
        bundle.putString("issue_service_name", serviceName)
        bundle.putBoolean("issue_back_pageview", backPageview)
        return bundle
    }

    /**
     * TopNews is the mode used when a NewsFeedFragment intent names none, both in
     * openHomeController and in controllerTag.
     */
    fun defaultMode(): String = SmartFlowView.SmartFlowMode.TopNews.name

    /**
     * Subclasses choose the handler that pushController uses for the createHomeRequest screen.
     */
    abstract fun createRetainTransition(push: Boolean): ControllerChangeHandler

    /**
     * The parameter is removesFromViewOnPush = !push. Every call here passes true, so the view
     * below stays in place, which lets dialog hosts appear over the current screen.
     */
    fun createTransition(push: Boolean): ControllerChangeHandler = SimpleSwapChangeHandler(!push)

    /**
     * DimensionUtils.isTablet() is checked on every call: tablets get ScaleFadeTransition and
     * phones get HorizontalChangeHandler, both with !push.
     */
    fun createAnimatedTransition(push: Boolean): ControllerChangeHandler = if (DimensionUtils.isTablet()) {
        ScaleFadeTransition(!push)
    } else {
        HorizontalChangeHandler(!push)
    }

    /**
     * The tag is the class hash code, plus the mode's hash for a NewsFeedFragment opened with an
     * Intent, as a decimal string. For example, a NewsFeedFragment intent with no mode and one
     * with mode TopNews get the same tag, and Bookmarks gets another. A Bundle argument adds
     * nothing, even if it holds a mode key. The Int sum may wrap, which only changes the number.
     */
    open fun controllerTag(controllerClass: Class<*>, arg: Any?): String {
        var result = controllerClass.hashCode()
        if (controllerClass === NewsFeedFragment::class.java && arg is Intent) {
            val mode = arg.getStringExtra("mode") ?: defaultMode()
            result += mode.hashCode()
        }
        return result.toString()
    }

    /**
     * True when mainActivityClass is found in the host's secondary router, its main router or the
     * smart flow's dialogRouter, checked in that order and stopping at the first hit.
     */
    fun isControllerOpen(context: Context, smartFlow: NativeSmartFlow): Boolean {
        val dialogRouter = smartFlow.dialogRouter
        val mainController = viewControllerFactory.mainActivityClass
        return containsController(mainController, ContextHelper.findHostManager(context)) ||
                containsController(mainController, ContextHelper.findHostRouter(context)) ||
                containsController(mainController, dialogRouter)
    }

    /**
     * Compares exact runtime classes with ===, so a subclass of the given class does not count. A
     * null router gives false.
     */
    fun containsController(controller: Class<*>, router: Router?): Boolean {
        var hasControllerOnDialog = false
        if (router != null) {
            for (transaction in router.backstack) {
                if (transaction.controller.javaClass === controller) {
                    hasControllerOnDialog = true
                    break
                }
            }
        }
        return hasControllerOnDialog
    }

    /**
     * BaseController instances are tagged from their initialArg, so a NewsFeedFragment built from
     * an Intent gets back its mode-specific tag. Other controllers use their args Bundle, which
     * never adds a mode.
     */
    fun tagOf(controller: Controller): String = if (controller is BaseController) {
        controllerTag(controller.javaClass, controller.initialArg)
    } else {
        controllerTag(controller.javaClass, controller.args)
    }

    /**
     * The last backstack entry's controller, or null when the router is null or its backstack is
     * empty.
     */
    fun topController(router: Router?): Controller? = router?.run {
        val count = backstackSize
        if (count > 0) backstack[count - 1].controller else null
    }

    /** Opens the page in the browser view (launchExternalWebViewer). */
    fun openUrl(context: Context, url: String) = launchExternalWebViewer(context, url)

    fun openLink(context: Context?, url: String?) = launchExternalWebViewer(context, url)

    fun launchUrl(context: Context?, url: String?) = launchExternalWebViewer(context, url)

    /**
     * Sends an ACTION_VIEW intent carrying the Custom Tabs session extra (a null binder), which
     * asks a browser that supports Custom Tabs to show the URL in a tab. Any exception, including
     * a null context from the !! or a null URL, is logged and not rethrown.
     */
    open fun launchExternalWebViewer(context: Context?, url: String?) {
        try {
            val customTabsIntent = Intent(Intent.ACTION_VIEW)
                .apply {
                    if (!hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                        val bundle = Bundle()
                        bundle.putBinder(CustomTabsIntent.EXTRA_SESSION, null)
                        putExtras(bundle)
                    }

                    putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true)
                    putExtras(Bundle())
                }

            val launchContext = context!!
            customTabsIntent.data = Uri.parse(url)
            ContextCompat.startActivity(launchContext, customTabsIntent, null)
        } catch (e: Exception) {
            Logger.error("launchExternalWebViewer", e)
        }
    }

    /**
     * An intent that has a component and no action is started as an activity from the context
     * field. Otherwise the action is matched against strings held in viewControllerFactory, and
     * the first branch that matches wins. An action that matches nothing, including null with no
     * component, does nothing.
     */
    fun routeIntent(router_main: Router?, router_dialog: Router?, action: String?, intent: Intent) {
        if (action == null && intent.component != null) {
            context.startActivity(intent)
            return
        }

        when (action) {
            viewControllerFactory.baseUrl -> {
                // Copies the intent's extras into a fresh bundle and pushes the createHomeRequest
                // screen on the dialog router, with no request code.
                val bundle = Bundle()
                bundle.putAll(intent.extras)
                pushController(router_dialog, bundle, -1)
            }

            viewControllerFactory.deviceId -> {
                // Skipped when the factory has no archiveActivityClass; otherwise the whole intent
                // is the argument.
                viewControllerFactory.archiveActivityClass?.let {
                    pushControllerOf(router_main, it, intent)
                }
            }

            viewControllerFactory.locale -> {
                val loginActivityClass = viewControllerFactory.loginActivityClass
                pushControllerOf(router_main, loginActivityClass, intent)
            }

            viewControllerFactory.clientKey -> {
                pushControllerOf(router_main, viewControllerFactory.splashActivityClass, intent)
            }

            viewControllerFactory.apiVersion -> {
                // Reads only the cid, the date and forceDownload from the intent. It passes no
                // service name and no request code, and the dialog router receives the order
                // screen.
                openOrderDialog(
                    router_dialog,
                    intent.getStringExtra("new_order_cid"),
                    null,
                    intent.getStringExtra("new_order_date"),
                    intent.getBooleanExtra("forceDownload", false),
                    -1
                )
            }

            viewControllerFactory.catalogUrl -> {
                val filter = intent.getStringExtra("")
                val arg = bundleOf("" to filter)
                val controller = PreviewController(arg)
                router_dialog?.run {
                    val pushHandler = createAnimatedTransition(true)
                    pushController(RouterTransaction.with(controller).apply {
                        pushChangeHandler(pushHandler)
                    })
                }
            }

            viewControllerFactory.deviceName -> {
                // The controller that openArticleFeed returns is not used here.
                openArticleFeed(router_dialog, intent.extras)
            }
        }
    }

    /**
     * arg may be an Intent (its extras are the arguments), a Bundle, or anything else, which means
     * no arguments. The tag from controllerTag decides whether an existing entry is reused instead
     * of a new controller being pushed.
     */
    fun pushControllerOf(router: Router?, controllerClass: Class<*>, arg: Any?) {
        val bundle = when {
            arg is Intent -> arg.extras
            arg is Bundle -> arg
            else -> null
        }
        var isEmptyArgs = true
        if (bundle != null) {
            // forceOpenViewController, and mode for NewsFeedFragment, are not counted as
            // arguments. For example, a NewsFeedFragment intent holding only mode=Bookmarks has
            // size 1 - 1 = 0 and counts as empty.
            var size = bundle.size()
            if (bundle.containsKey("forceOpenViewController")) size--
            if (controllerClass === NewsFeedFragment::class.java && bundle.containsKey("mode")) size--
            isEmptyArgs = size == 0
        }
        val tag = controllerTag(controllerClass, arg)
        val isSameControllerTop = if (router != null) {
            val topController = topController(router)
            val backstackSize = router.backstackSize
            // When the top controller's class name equals viewControllerFactory.authority and
            // there is an entry below it, that lower entry's tag is compared instead of the top's.
            if (backstackSize > 1 && topController!!.javaClass.name == viewControllerFactory.authority) {
                tagOf(router.backstack[backstackSize - 2].controller) == tag
            } else {
                topController != null && tagOf(topController) == tag
            }
        } else {
            false
        }
        // When the same screen is already on top and there are no new arguments, the top
        // BaseController gets onNavigateUp and nothing is pushed.
        if (isSameControllerTop && isEmptyArgs) {
            (topController(router) as? BaseController)?.onNavigateUp()
            return
        }
        var controller: Controller? = null
        // A controller with the same tag further down the stack is brought back instead of duplicated
        val replaceTop = router?.popToTag(tag) ?: false
        // popToTag pops everything above an entry with this tag and reports whether one was found.
        // With new arguments, that entry is popped too, so the fresh controller takes its place
        // and only one copy remains.
        if (replaceTop && !isEmptyArgs) {
            router?.popCurrentController()
        }
        // Nothing is pushed when an entry was found and the arguments are empty, because popToTag
        // already made it the top.
        if (!replaceTop || !isEmptyArgs) {
            if (arg != null) {
                try {
                    // The constructor is looked up by arg's exact runtime class, so a Bundle arg
                    // needs a (Bundle) constructor and an Intent arg an (Intent) one. A Bundle
                    // subclass would not match.
                    controller = controllerClass.getConstructor(arg.javaClass).newInstance(arg) as Controller
                } catch (e: Exception) {
                    Logger.warn("PageController", e)
                }
            }
            // Falls back to the no-argument constructor, in which case the arguments are not
            // passed to the controller.
            if (controller == null) {
                try {
                    controller = controllerClass.getConstructor().newInstance() as Controller
                } catch (e: Exception) {
                    Logger.warn("PageController", e)
                }
            }
            // If neither constructor works, both failures are logged and nothing is pushed, even
            // when popToTag or popCurrentController has already changed the backstack.
            if (controller != null) {
                controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                // The tag stored on the transaction is what later popToTag calls and tagOf
                // comparisons find.
                router?.pushController(RouterTransaction.with(controller).tag(tag))
            }
        }
    }
    /** The article paywall: the bundles on sale that cover the titles in args ("cids"), as openTrialController shows them. */
    fun showPaywall(router: Router?, args: Bundle?) = openTrialController(router, args)

    /**
     * Asks whether the logs go with the feedback email (the menu's "send us feedback"): Yes uploads the
     * logs and then opens the email, No opens the email without them.
     */
    fun openFeedback(context: Context) {
        // Each button's listener is built from the context before the dialog is shown. The themed
        // builder needs a context that can display a dialog window.
        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(R.string.more_send_us_feedback)
            .setMessage(R.string.more_send_us_feedback_logs)
            .setPositiveButton(R.string.btn_yes, app.settings.SendLogsClickListener(context))
            .setNegativeButton(R.string.btn_no, app.settings.SendEmailClickListener(context))
            .show()
    }

    /** The sign-in screen's password recovery page (AuthorizationController's next step). */
    fun openPage(context: Context?, url: String?) = launchExternalWebViewer(context, url)
}
