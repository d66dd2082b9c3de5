/*
 * Hosts the reader's main screen on two Conductor routers: a content router and a dialog router
 * stacked above it that starts with a splash controller and later carries onboarding, free-trial
 * and article screens. onCreate gets the view model and profile repository from the DI component,
 * forces the dark theme, attaches both routers, subscribes to service-switch events, starts the
 * module event bus and then shows the authorization dialog. When authorization completes, a list
 * of Completables is merged and ViewModelRefresher runs once all of them finish. Activity results
 * and back presses go to the top dialog controller first, then to the main router, and request
 * codes are mapped to view model calls.
 */
package com.evsanor.pressreader.android.oem

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import accounts.AccountServices
import ads.AdConfigHandler
import ads.FetchGoogleAdsTask as AdConfigLoader
import app.account2.ProfileRepository
import app.analytics4.ResponseMappers
import app.api.AccountApi
import app.api.ImageUrlProvider
import app.auth.AuthDialogController
import app.catalog5.ServiceProvider
import app.catalog.CatalogManagers
import app.settings2.AppConfig
import app.settings2.AppSettings as UserSettings
import app.di.AppComponent2 as ServiceLocator
import app.di2.AppComponent
import app.di2.ApplicationBootstrap
import app.bus.EventBus
import app.events.CatalogListing
import app.events.ServiceIdentity
import app.events.ServiceKey
import app.events.ServiceSwitchAction
import app.events.ServiceSwitchFunction
import app.freetrial.BaseSplashFragment
import app.freetrial.FreeTrialExpiredController
import app.freetrial.SplashFragment
import app.freetrial.SplashViewController
import app.home.screen.OnboardingFragment
import logging.Logger
import app.main.MainNavigationObserver
import app.main.StartupViewModel
import app.main.PaymentUpdateDialogObserver
import app.main.ServiceLocatorTask
import app.main.StateObserver
import app.main.UserProfileUpdater
import app.main.ViewModelRefresher
import app.messages.ViewHelpers
import app.messaging.ModuleEventBusInitTask
import app.nav.NavigationHost
import app.nav.ViewNavigator
import app.newsfeed.ArticleFragment
import app.newsfeed.BaseController as BaseViewController
import app.prefs.PreferenceUtils
import app.newspaper.ReaderActivity
import app.onboarding.OnboardingIntroFragment
import app.service.AppUpdateController
import app.service.BaseDialogController
import app.service.PurchaseStateListener as UpdateInfoListener
import app.settings2.AppSettings
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class Main : ReaderActivity(), NavigationHost, BaseSplashFragment.SplashCallbacks,
    OnboardingIntroFragment.ActionListener, FreeTrialExpiredController.FreeTrialListener {

    /**
     * Request codes checked in onActivityResult, each mapped to its own view model call; for
     * example, a result for purchaseRequestCode always triggers retryLoad, whatever its result
     * code.
     */
    @JvmField val destinationRequestCode = 4001
    @JvmField val navigationRequestCode = 4002
    @JvmField val loginRequestCode = 4003
    @JvmField val signInRequestCode = 4004
    @JvmField val purchaseRequestCode = 4005

    /**
     * Holds the StartupViewModel created in onCreate; its stepState, events and services LiveData
     * drive the observers registered at the end of onCreate.
     */
    lateinit var viewModel: OemFlowController
    private lateinit var router: Router
    /**
     * Stacked over router; its first entry is normally the splash controller, which the back
     * handling and isTopDialogLast rely on.
     */
    lateinit var dialogRouter: Router

    private lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup
    lateinit var navigationController: ViewNavigator
    /**
     * Resolved on first use, which is the attachBar call in onCreate, after the service locator is
     * in use.
     */
    val navigationHelper by lazy { ServiceLocator.getInstance().navigationBarHelper }
    private lateinit var oemParams: AppConfig.OemBuildParams
    /**
     * Created once by startAuthorization; later calls, including retries and service switches,
     * show the same instance again.
     */
    private var authDialog: AuthDialogController? = null
    /**
     * Kept so a connection error does not open a second retry dialog while one is showing.
     */
    private var retryDialog: Dialog? = null

    private val disposables = CompositeDisposable()

    // Injected stuff.
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var userProfileRepository: ProfileRepository
    private var appUpdateHelper: AppUpdateController? = null

    /**
     * The view model factory and profile repository are set only when the bootstrap component
     * exists, so the component must be ready before this activity is created.
     */
    override fun onCreate(bundle: Bundle?) {
        val applicationBootstrap = ApplicationBootstrap.instance
        val component = applicationBootstrap?.component

        if (component != null) {
            val appComponent = component as AppComponent
            viewModelFactory = appComponent.viewModelFactory.get()
            userProfileRepository = appComponent.profileRepository.get()
        }

        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(StartupViewModel::class.java)

        val userSettings = ServiceLocator.getInstance().userSettings
        // The theme is forced to DARK on every launch; the setting and the "theme" preference are
        // written only when they differ, and this runs before applyTheme and super.onCreate.
        val darkTheme = UserSettings.Theme.DARK.ordinal
        if (userSettings.theme != darkTheme) {
            userSettings.theme = darkTheme
            PreferenceUtils.putInt(userSettings.mainPrefs, "theme", darkTheme)
        }

        applyTheme()

        super.onCreate(bundle)

        setContentView(R.layout.oem_main)
        navigationController = ServiceLocator.getInstance().navigationController
        oemParams = ServiceLocator.getInstance().config.oemBuildParams

        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById<ViewGroup>(R.id.navigation_bar_container).also {
            it.visibility = View.GONE
        }

        // Both routers restore their backstacks from the saved bundle, so after recreation the
        // dialog router can already have a root and the splash push below is skipped.
        dialogRouter = Conductor.attachRouter(
            this,
            findViewById(R.id.dialog_viewcontroller_container),
            bundle
        )
        router = Conductor.attachRouter(
            this,
            findViewById(R.id.viewcontroller_container),
            bundle
        )

        if(!dialogRouter.hasRootController()) {
            // getIdentifier returns 0 when no such layout exists. The custom-splash setting wins
            // first; otherwise a missing layout selects BaseSplashFragment, and a found layout
            // selects SplashViewController with the layout id passed as an argument.
            val splashLayoutId = resources.getIdentifier("viewcontroller_splash_arkansas", "layout", packageName)
            val args = Bundle().apply { putInt("layoutId", splashLayoutId) }
            val controller: BaseViewController = if (ServiceLocator.getInstance().config.splash.customEnabled) {
                SplashFragment().also { it.listener = this }
            } else if (splashLayoutId == 0) {
                BaseSplashFragment().also { it.listener = this }
            } else SplashViewController(args)

            // The splash is pushed with a fade on pop, so the later removal of the splash fades
            // out.
            dialogRouter.popToRoot()
            dialogRouter.pushController(RouterTransaction.with(controller).popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler()))
        }

        navigationHelper.attachBar(router, dialogRouter, this@Main, navigationBar)
        val eventBus = ServiceLocator.getInstance().moduleEventBus

        // For each distinct ServiceKey, the mapping runs on the io scheduler; the subscriber
        // itself takes no action.
        disposables.add(
            EventBus.INSTANCE.listen(ServiceKey::class.java).distinctUntilChanged().observeOn(Schedulers.io())
                .map(ServiceSwitchFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe { }
        )
        // On each distinct ServiceIdentity, both backstacks are emptied one controller at a time,
        // and the sign-in prompt is shown if the new service is not authorized.
        disposables.add(
            EventBus.INSTANCE.listen(ServiceIdentity::class.java).distinctUntilChanged().observeOn(Schedulers.io())
                .map(ServiceSwitchAction.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe { service ->
                    while (router.backstack.isNotEmpty()) {
                        router.popCurrentController()
                    }
                    while (dialogRouter.backstack.isNotEmpty()) {
                        dialogRouter.popCurrentController()
                    }
                    if (!(service as Service).isAuthorized()) showSignInDialog()
                }
        )
        // Event bus initialisation runs on the io scheduler, and any error it raises is dropped so
        // startup continues.
        disposables.add(
            Completable.fromCallable(ModuleEventBusInitTask(eventBus, true))
                .subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
        )

        appUpdateHelper = AppUpdateController(this)
        eventBus.start()
        startAuthorization()

        // Controllers restored from the bundle are new instances, so this activity is set again as
        // the listener of each splash, onboarding-intro or free-trial controller on the dialog
        // stack.
        for (i in 0 until dialogRouter.backstackSize) {
            when (val controller = dialogRouter.backstack[i].controller) {
                is BaseSplashFragment -> {
                    controller.listener = this
                }
                is OnboardingIntroFragment -> controller.listener = this
                is FreeTrialExpiredController -> controller.listener = this
            }
        }

        viewModel.stepState.observe(this, StateObserver(this))
        viewModel.events.observe(this, MainNavigationObserver(this))
        viewModel.services.observe(this, PaymentUpdateDialogObserver(this))
        ViewHelpers.closePopups(dialogRouter)
    }

    /**
     * Disposing the composite cancels every subscription added above; a CompositeDisposable
     * disposes anything added to it afterwards.
     */
    override fun onDestroy() {
        disposables.dispose()
        appUpdateHelper?.run {
            appUpdateManager.unregisterListener(this)
        }
        super.onDestroy()
    }

    /**
     * A pending migration prompt is dismissed and nulled before showSignInDialog, which returns
     * early while migrationDialog is set, so the prompt is rebuilt for the resumed window.
     */
    override fun onResume() {
        super.onResume()
        if (null != migrationDialog) {
            migrationDialog!!.dismiss()
            migrationDialog = null
            showSignInDialog()
        }
        // Update info is requested on every resume, and the success listener runs on the main
        // thread.
        appUpdateHelper?.let { helper ->
            helper.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(com.google.android.play.core.tasks.TaskExecutors.MAIN_THREAD, UpdateInfoListener(helper))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openForcedController(intent)
        handleDeepLink(intent)
    }

    /**
     * An absent extra defaults to an empty string, which means no forced screen; otherwise the
     * named controller is routed on the two routers.
     */
    private fun openForcedController(intent: Intent?) = intent?.extras?.getString("forceOpenViewController", "")?.let {
        if (it.isNotEmpty()) navigationController.routeIntent(router, dialogRouter, it, intent)
    }

    /**
     * With an article_id query parameter, the article is loaded and the intent is cleared, so the
     * startup batch in startAuthorization does not load it again. The URI is still passed to the
     * deep-link router in either case.
     */
    fun handleDeepLink(intent: Intent?) {
        if (null != intent) {
            intent.data?.let { uri ->
                uri.getQueryParameter("article_id")?.let {
                    disposables.add(loadArticleById(it).subscribe())
                    setIntent(null)
                }

                disposables.add(
                    ServiceLocator.getInstance().deepLinkRouterProvider.get()
                        .handleDeepLink(uri).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                            (result?.value as Intent?)?.let { intent1 ->
                                intent1.extras?.getString("forceOpenViewController", "")?.takeUnless { it.isEmpty() }?.let {
                                    // Routes only when the returned intent names a non-empty
                                    // forceOpenViewController; the activity intent is cleared
                                    // either way once an Intent comes back.
                                    navigationController.routeIntent(router, dialogRouter, it, intent1)
                                }

                                setIntent(null)
                            }
                        }
                )
            }

        }
    }

    /**
     * Forwards the change to every BaseViewController on both backstacks, not only the visible
     * ones.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfigurationChanged(router, newConfig)
        dispatchConfigurationChanged(dialogRouter, newConfig)
    }

    /**
     * Safe to call more than once: the root is opened only when the main router has none yet.
     */
    fun showRootController() { if (!router.hasRootController()) navigationController.openRootController(router) }

    /**
     * Returns null until onCreate has attached the router, so callers before that point get null
     * rather than an exception.
     */
    override fun getRouter(): Router? = if (::router.isInitialized) router else null

    override fun getSecondaryRouter(): Router? = if (::dialogRouter.isInitialized) dialogRouter else null

    /**
     * Scans the dialog stack from the bottom and returns the index of the first splash controller,
     * or -1 when there is none.
     */
    private fun findTopControllerIndex(): Int {
        for (i in 0 until dialogRouter.backstackSize) {
            val controller = dialogRouter.backstack[i].controller
            if (controller is BaseSplashFragment || controller is SplashViewController) return i
        }
        return -1
    }

    private fun dispatchConfigurationChanged(router: Router, configuration: Configuration) =
        router.backstack.forEach { transaction ->
            val controller = transaction.controller
            if (controller is BaseViewController) controller.onConfigurationChanged(configuration)
        }

    /**
     * Each listener callback from the splash, onboarding-intro or free-trial screens forwards to a
     * single view model call; onCancelled alone finishes the activity.
     */
    override fun onSignIn() = viewModel.openSettings()
    override fun onMaybeLater() = viewModel.reloadPublications()
    override fun onDismiss() = viewModel.retryLoad()
    override fun onAction() = viewModel.dismissDialog()
    override fun onSubscribe() = viewModel.skipStep()
    override fun onDismissed() = viewModel.closeScreen()
    override fun onCancelled() = finish()

    /**
     * Returns true when the controller's result was consumed. OnboardingFragment counts as handled
     * only when handleScreenResult accepts a non-cancelled result, and controllers of any other
     * type return false.
     */
    override fun handleActivityResult(controller: BaseViewController, requestCode: Int, intent: Intent?) = when (controller) {
        is OnboardingIntroFragment -> {
            handleSignInResult(requestCode)
            true
        }
        is OnboardingFragment -> handleScreenResult(requestCode, intent)
        is FreeTrialExpiredController -> {
            viewModel.retryLoad()
            true
        }
        else -> false
    }

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

    /**
     * Non-null while the migration sign-in prompt exists; the button handlers and onResume set it
     * back to null.
     */
    private var migrationDialog: Dialog? = null

    private fun showSignInDialog() {
        if (null != migrationDialog) {
            return
        }

        // run returns the dialog from show(), so the stored reference is the one that is visible.
        migrationDialog = AlertDialog.Builder(this).run {
            setMessage(getString(R.string.migration_sign_in, ServiceLocator.getInstance().config.appName))

            setPositiveButton(R.string.sing_in) { dialog, _ ->
                dialog.dismiss()
                ServiceLocator.getInstance().navigationController.openSignIn(this@Main)
                migrationDialog = null
            }
            setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                dialog.dismiss()
                migrationDialog = null
            }
            show()
        }
    }

    /**
     * When the splash is the last dialog entry, the default back handling runs. Otherwise the
     * dialog router handles back only if it holds more than its root; for example, with [splash,
     * article] it pops the article. Failing that, the main router gets the press, and the default
     * runs only if that router does not consume it.
     */
    override fun onBackPressed() {
        if (isTopDialogLast) {
            super.onBackPressed()
        } else {
            val dialogRouterHasAnyOpenController =
                (getSecondaryRouter()?.backstackSize ?: 0) > 1 && getSecondaryRouter()?.handleBack() == true
            if (!dialogRouterHasAnyOpenController) {
                getRouter()?.takeUnless { it.handleBack() }?.let { super.onBackPressed() }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-OK result for the in-app update flow is only logged; the result still goes on to
        // the controllers below.
        if (null != appUpdateHelper && requestCode == appUpdateHelper!!.requestCode && resultCode != Activity.RESULT_OK) {
            Log.e("ERROR", "Application update flow failed with result code: $resultCode")
        }

        super.onActivityResult(requestCode, resultCode, data)

        // The top dialog controller gets the result first, otherwise the top main controller.
        val controller = if (dialogRouter.backstackSize > 1) {
            // The size > 1 check skips the dialog root, so a lone splash never receives results.
            dialogRouter.backstack[dialogRouter.backstackSize - 1].controller as BaseViewController
        } else {
            val size = router.backstackSize
            if (size > 0) router.backstack[size - 1].controller as BaseViewController else null
        }

        controller?.onActivityResult(requestCode, resultCode, data)

        // For sign-in, result code 2 dismisses the dialog and RESULT_OK shows authorization; other
        // codes do nothing. For login, any result other than RESULT_CANCELED accepts the terms.
        if (requestCode == signInRequestCode) {
            when (resultCode) {
                2 -> viewModel.dismissDialog()
                Activity.RESULT_OK -> viewModel.showAuthorization()
            }
        } else if (requestCode == loginRequestCode) {
            if (resultCode != Activity.RESULT_CANCELED) {
                viewModel.acceptTerms()
            }
        } else if (requestCode == navigationRequestCode) {
            handleSignInResult(resultCode)
        } else if (requestCode == destinationRequestCode) {
            handleScreenResult(resultCode, data)
        } else if (requestCode == purchaseRequestCode) {
            viewModel.retryLoad()
        }
    }

    /**
     * GDPR acceptance is set to true only for RESULT_CANCELED (0); RESULT_OK (-1) or any other
     * code sets it to false.
     */
    private fun handleSignInResult(resultCode: Int) = viewModel.setGdprAccepted(resultCode == Activity.RESULT_CANCELED)

    /**
     * A cancelled result returns false and is not handled. Otherwise code 2 means go back; for
     * example, RESULT_OK gives notifyResult(false, extra) and 2 gives notifyResult(true, extra),
     * where extra is the DESTINATION_SCREEN_KEY string or null.
     */
    private fun handleScreenResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_CANCELED) {
            val destinationFlag = intent?.getStringExtra("DESTINATION_SCREEN_KEY")
            val goBack = resultCode == 2
            viewModel.notifyResult(goBack, destinationFlag)
            return true
        }
        return false
    }

    /**
     * True only when the splash sits at the last index; [splash] gives 0 == 0 and is true,
     * [splash, onboarding] gives 0 != 1 and is false, and an empty stack is false.
     */
    val isTopDialogLast get(): Boolean {
        return (getSecondaryRouter()?.backstackSize ?: 0) > 0 &&
            findTopControllerIndex() == (getSecondaryRouter()?.backstackSize ?: 0) - 1
    }

    /**
     * The splash controller found on the dialog stack, or null when there is none or it is not a
     * BaseViewController.
     */
    val topDialogController get(): BaseViewController? {
        return findTopControllerIndex().let { index ->
            if (index != -1)
            dialogRouter.backstack[index].controller as? BaseViewController
            else null
        }
    }

    /**
     * Closing or cancelling the auth dialog finishes the activity. A connection error opens the
     * retry dialog unless one is already showing.
     */
    private fun startAuthorization() {
        if (null == authDialog) {
            authDialog = object : AuthDialogController(this, true, false) {
                override fun onClose() {
                    this@Main.finish()
                    super.onClose()
                }
            }.apply {
                retryListener = object : BaseDialogController.OnRetryListener {
                    override fun onConnectionError() {
                        if (null != retryDialog) {
                            if (retryDialog!!.isShowing) return
                        }
                        showRetryDialog()
                    }
                }
                callback = object : AuthDialogController.Callback {
                    override fun onComplete(z: Boolean, service: Service?) {
                        // Completion first clears any retry prompt, then either builds the startup
                        // batch for the current service or switches to the active service and runs
                        // authorization again.
                        retryDialog?.dismiss()

                        val serviceLocator = AccountServices.getAccountManager("ServiceLocator.getInstance()")
                        val activeService = ServiceProvider.getService("ServiceLocator.getInstance()")
                        if (null == activeService
                            || activeService.name == ServiceLocator.getInstance().getServiceRepository().currentServiceName) {

                            val catalog = CatalogManagers.get(activeService)
                            val actionList = ArrayList<Completable>()

                            // The condition groups as (!onboardingPassed && !forceCatalog) ||
                            // preload. When it holds and the catalog is updating, the batch waits
                            // for the first CatalogListing event, and a stream error counts as
                            // done; otherwise the root controller opens immediately.
                            if (!ServiceLocator.getInstance().userSettings.isOnboardingPassed() &&
                                !ServiceLocator.getInstance().config.oemBuildParams.forceCatalog
                                || ServiceLocator.getInstance().config.catalogSettings.preload) {

                                if (catalog.isUpdating() || catalog.updatePending) {
                                    actionList.add(
                                        Completable.fromSingle(
                                            EventBus.INSTANCE.listen(CatalogListing::class.java).firstOrError()
                                        ).onErrorComplete()
                                    )
                                } else {
                                    showRootController()
                                }
                            }
                            // A user id of 0 or a missing profile adds both the profile updater on
                            // the io scheduler and a profile fetch to the batch.
                            if (null != activeService && (0L == activeService.userId || null == activeService.userInfo?.profile)) {
                                actionList.add(
                                    Completable.fromAction(UserProfileUpdater(this@Main, actionList, activeService))
                                        .subscribeOn(Schedulers.io()).onErrorComplete()
                                )
                                actionList.add(
                                    Completable.fromObservable(AccountApi.getProfile(activeService).toObservable())
                                        .onErrorComplete()
                                )
                            }
                            actionList.add(
                                Completable.fromObservable(ImageUrlProvider.fetchImagesUrl(activeService).toObservable())
                                    .onErrorComplete()
                            )

                            val gamWrapper = ServiceLocator.getInstance().adManager
                            // With ads disabled, this step completes at once. With ads enabled and
                            // no preferred service, it is an error Single, which onErrorComplete
                            // below turns into completion, so the ad step never fails the batch.
                            val adsInit: Single<*> = if (!gamWrapper.settings.advertisementSettings.isAdvertisementDisplayEnabled) Single.just(Unit) else {
                                gamWrapper.store.getPreferredService()?.let { primaryService ->
                                    Single.fromCallable(AdConfigLoader<Any>(gamWrapper, primaryService))
                                        .flatMap(AdConfigHandler(gamWrapper))
                                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                } ?: Single.error<Any>(RuntimeException("No primary service"))
                            }
                            actionList.add(Completable.fromSingle(adsInit).onErrorComplete())

                            actionList.add(Completable.fromCallable(ServiceLocatorTask.INSTANCE).onErrorComplete())
                            // A forced screen or an article_id in the launching intent is handled
                            // here, and the intent is cleared so handleDeepLink does not repeat
                            // the article.
                            this@Main.openForcedController(this@Main.intent)

                            this@Main.intent?.data?.let { uri ->
                                uri.getQueryParameter("article_id")?.let {
                                    actionList.add(this@Main.loadArticleById(it))
                                    this@Main.setIntent(null)
                                }
                            }

                            // merge subscribes to every action at once, and each action swallows
                            // its own errors, so ViewModelRefresher runs on the main thread after
                            // the slowest step finishes.
                            this@Main.disposables.add(
                                Completable.merge(actionList).observeOn(AndroidSchedulers.mainThread())
                                    .onErrorComplete().subscribe(ViewModelRefresher(this@Main))
                            )
                        } else {
                            // After switching services, authorization restarts on the same dialog
                            // instance, and the sign-in prompt appears first if the service is not
                            // authorized.
                            serviceLocator.switchService(activeService.name, false)
                            if (!activeService.isAuthorized()) this@Main.showSignInDialog()
                            this@Main.startAuthorization()
                        }
                    }
                }
                cancelListener = object : BaseDialogController.OnCancelListener {
                    override fun onCancel() = this@Main.finish()
                }
                message = this@Main.resources.getString(R.string.dlg_authorization_required)
            }
        }
        authDialog?.show()
    }

    /**
     * Fetches one article by id from articles/GetItems, adding the publisher channel as
     * socialProfileId, and maps the response on the computation scheduler. Callers either
     * subscribe to it directly or merge it into the startup batch.
     */
    private fun loadArticleById(str: String): Completable {
        val activeService = ServiceProvider.getService("ServiceLocator.getInstance()")
        val params = hashMapOf("socialProfileId" to oemParams.publisherChannel)
        val request = ApiRequest(activeService, "articles/GetItems")
        request.uriBuilder.appendQueryParameter("articles", str)
        request.uriBuilder.appendQueryParameter("pages", "")
        request.uriBuilder.appendQueryParameter("options", "1")
        request.uriBuilder.appendQueryParameter("comment", "LatestByAll")
        request.uriBuilder.appendQueryParameter("viewType", "bookmarks")
        for (key in params.keys) {
            request.addParameter(key, params[key])
        }
        return Completable.fromSingle(
            request.execute().observeOn(Schedulers.computation()).map(ResponseMappers.articleMapper)
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess { article ->
                    val context = this@Main
                    val forceTtsLanguage = context.resources.getString(R.string.force_tts_language)
                    val ttsEnabled = ServiceLocator.getInstance().config.settingsOptions.isLocalTTSAvailable
                    // When the force_tts_language resource is non-empty, it fills in both language
                    // fields, but only for articles whose language is null or empty.
                    if (forceTtsLanguage.isNotEmpty()) {
                        val string: String? = article.language
                        if (null == string || string.isEmpty()) {
                            article.language = forceTtsLanguage
                            article.originalLanguage = forceTtsLanguage
                        }
                    }
                    // The article opens on the dialog router with a fade; failures are logged and
                    // then swallowed by onErrorComplete.
                    val controller = ArticleFragment().apply { this.article = article; articleDetailsFlag = null }
                    dialogRouter.pushController(RouterTransaction.with(controller).pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler()))
                }.doOnError { Logger.error("openArticle", it) }
        ).onErrorComplete()
    }

    /**
     * Retry dismisses the prompt and re-runs startAuthorization, which shows the same auth dialog
     * again; cancel finishes the activity. The dialog that is created and shown is stored, so the
     * connection-error handler can test isShowing.
     */
    private fun showRetryDialog() {
        retryDialog = AlertDialog.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert).run {
            setTitle(R.string.error_dialog_title)
            setMessage("You need internet for the first launch")

            setPositiveButton(R.string.btn_retry) { dialog: DialogInterface, _: Int ->
                dialog.dismiss(); startAuthorization()
            }
            setNegativeButton(R.string.btn_cancel) { dialog: DialogInterface, _: Int ->
                dialog.dismiss(); finish()
            }
            create().apply { show() }
        }
    }

    companion object {
        /**
         * A request code of zero, separate from the 4001–4005 codes above.
         */
        @JvmField
        val NO_REQUEST_CODE = 0
    }
}
