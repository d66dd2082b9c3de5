/*
 * Drives a "More" screen whose layout holds a menu column and a child router container that shows
 * the detail screen. onCreateView picks the child router's root depending on whether the inflated
 * layout variant has a master_detail view, wires the menu buttons to listener objects, and
 * subscribes to ServiceTracker and connectivity streams that refresh the sign-in, account, avatar
 * and profile-name views. Every Rx subscription goes into one CompositeDisposable, which
 * onDestroyView clears together with the router change listener. childRouter and
 * avatarUploadPresenter are lateinit and set in onCreateView, so the back, activity-result,
 * account and companion helpers must only run after the first view creation.
 */
package app.freetrial

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import accounts.AccountController
import accounts.AccountsListController
import accountsettings.CustomerServiceFragment
import accountsettings.SubscriptionsFragment
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.ixnotor.IxnotorFragment
import avatar.AvatarUploadPresenter
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.view.AvatarView
import app.settings2.AppConfig
import app.newsfeed.AboutFragment
import app.newsfeed.BaseController
import controllers.EmptyController
import app.newsfeed.SettingsFragment
import app.di.ComponentHolder
import app.di2.AppComponent
import app.newspaper.getColorCompat
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.di.AppComponent2 as ServiceLocator
import app.navigation.NavigationMenu
import app.service.NetworkUtils
import pages.PageHost
import app.account2.ProfileRepository
import app.nav.NavigationBarHost as NavController
import app.state.ServiceTracker
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler

class MoreController : BaseController(), PageHost, AccountController.AccountsHost, AccountsListController.Listener {

    /**
     * Created in onCreateView with the service current at that moment; refreshServiceViews later
     * hands it each newly tracked non-null service.
     */
    private lateinit var avatarUploadPresenter: AvatarUploadPresenter
    /**
     * Bound to child_viewcontroller_container in onCreateView; handleBack, onActivityResult,
     * getCurrentDetailController and the companion read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var childRouter: Router
    /**
     * Kept so onDestroyView can detach exactly this listener from childRouter; nulled there so the
     * next view creation registers a fresh one.
     */
    private var transitionListener: RouterTransitionListener? = null
    private var isMasterDetail = false
    /**
     * Filled in onCreateView only when ComponentHolder.instance is non-null; otherwise the
     * AvatarUploadPresenter construction that follows reads it uninitialised and throws.
     */
    lateinit var userProfileRepository: ProfileRepository
    /**
     * Cleared rather than disposed in onDestroyView, so the same container keeps accepting
     * subscriptions when the view is created again.
     */
    private var disposables = CompositeDisposable()
    private val serviceTracker = ServiceTracker()
    private val appConfig = ServiceLocator.getInstance().appConfig
    private val navigationMenu = NavigationMenu(pageController)

    /**
     * Reached from the ready and logout streams and from the companion's updateServiceViews. The
     * presenter is only updated for a non-null service, so after a logout that leaves no service
     * it keeps the previous one.
     */
    private fun refreshServiceViews(rootView: View) {
        updateSignInViews(rootView)
        updateAccountButton(rootView)
        serviceTracker.service
                ?.also { service -> avatarUploadPresenter.service = service }
    }

    /**
     * Deliberately empty: the selection comes from serviceTracker, which selectedService reads.
     */
    override fun setSelectedService(service: Service?) {}
    override val selectedService: Service?
        get() = serviceTracker.service
    /**
     * The service argument is ignored; the feed always opens inside the detail router.
     */
    override fun showMainPage(service: Service) { pageController.openArticleFeed(childRouter, null) }
    override fun showServicePage(service: Service) { pageController.openServiceController(childRouter, service.serviceId) }
    /**
     * Asks for confirmation before removing the tracked service, and does nothing when there is no
     * service or the controller is not attached to an activity. The dialog title is "reset
     * activation" for a device account and "sign out" otherwise.
     */
    override fun refreshAccounts() {
        val activity = this.activity
        val service = serviceTracker.service
        if (service == null || activity == null) return

        AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
            val yesTitle = if(service.isDeviceAccount) R.string.reset_activation else R.string.sign_out
            setTitle(getString(yesTitle))
            setMessage(service.displayName)
            setPositiveButton(R.string.btn_yes) { dialog, which ->
                if (isFinishing) return@setPositiveButton
                dialog.dismiss()
                val progress = ProgressDialog.show(activity, "", ServiceLocator.getInstance().appContext.getText(R.string.dlg_processing))
                // Runs the removal on the io scheduler. Exceptions are caught and only printed, so
                // the Completable still completes and the success branch runs even when removal
                // failed. When no store service remains afterwards, the default service is
                // activated.
                disposables.add(Completable.fromAction {
                    try {
                        ServiceLocator.getInstance().authProvider.remove(service, !service.isEnabled)
                        if (ServiceLocator.getInstance().serviceRepositoryProvider.storeService == null) {
                            ServiceLocator.getInstance().authProvider.activateDefaultService()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { if (progress.isShowing) progress.dismiss() }
                        .subscribe({
                            if (isFinishing)
                                return@subscribe
                            if (progress.isShowing) progress.dismiss()
                            // After removal the detail pane drops back to its root screen,
                            // discarding any account screens opened for the removed service.
                            childRouter.popToRoot()
                        }))
            }
            setNegativeButton(R.string.btn_no) { dialog, which ->
                if (isFinishing) return@setNegativeButton
                dialog.dismiss()
            }
                    .show()
        }
    }

    /**
     * The presenter only gets the request code and data; the topmost detail controller gets the
     * full result, if it is a BaseController.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        avatarUploadPresenter.onActivityResult(requestCode, data)
        getCurrentDetailController()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
            savedViewState: Bundle?): View {
        ComponentHolder.instance?.let {
            this.userProfileRepository = (it as app.di2.AppComponent).profileRepository.get()
        }
        avatarUploadPresenter = AvatarUploadPresenter(this, userProfileRepository, serviceTracker.service, activity)

        val rootView = inflater.inflate(R.layout.oem_more, container, false)
        // A clickable root consumes touches, so they do not fall through to views behind this
        // screen.
        rootView.isClickable = true
        // The layout resource variant decides the mode: only the master-detail variant contains a
        // view with this id.
        isMasterDetail = rootView.findViewById<View>(R.id.master_detail) != null
        hideToolbar = isMasterDetail
        // Conductor returns the same child router for the same container across view recreation,
        // so its back stack may already hold controllers from the previous mode; the block below
        // inspects it before setting a root.
        childRouter = getChildRouter(rootView.findViewById<View>(R.id.child_viewcontroller_container) as ViewGroup)
        transitionListener = RouterTransitionListener(this, rootView).also { childRouter.addChangeListener(it) }

        run {
            if (isMasterDetail) {
                // A real root screen from an earlier view is kept; only an empty or
                // EmptyController root gets replaced, for example after switching from the
                // single-pane layout.
                if (childRouter.hasRootController() && childRouter.backstack[0].controller !is EmptyController)
                    return@run
                val currentController = getCurrentDetailController()
                // Reuses the top detail controller when its exact class is the root class;
                // otherwise a new root instance is created.
                val rootController = if (currentController != null && currentController.javaClass == rootControllerClass) {
                    currentController
                } else {
                    rootControllerClass.newInstance().apply {
                        // RETAIN_DETACH keeps the controller's view while it is detached, so
                        // switching detail screens does not rebuild it.
                        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                        if (this is SettingsFragment) {
                            args.putBoolean("hideToolbar", isMasterDetail)
                            updateToolbarVisibility()
                        }
                    }
                }
                // With several screens stacked and a non-root screen on top, only the bottom entry
                // is swapped, so [EmptyController, AccountController] becomes [SettingsFragment,
                // AccountController] with no animation and the user stays on the account screen.
                if (childRouter.backstackSize > 1 && currentController!!.javaClass != rootControllerClass) {
                    val backstack = childRouter.backstack.toMutableList()
                    backstack[0] = RouterTransaction.with(rootController)
                    childRouter.setBackstack(backstack, SimpleSwapChangeHandler())
                } else {
                    // setRoot replaces the whole back stack with the single root transaction.
                    childRouter.setRoot(RouterTransaction.with(rootController))
                }
            } else {
                // Single pane keeps an existing root of the root class or an empty placeholder;
                // otherwise the root becomes an empty placeholder.
                if (childRouter.hasRootController() && childRouter.backstack[0].controller.let { it is EmptyController || it.javaClass == rootControllerClass })
                    return@run
                // Any detail screens above the old root are discarded along with it.
                childRouter.setRoot(RouterTransaction.with(EmptyController()))
            }
        }

        // Controllers retained in the back stack keep the mode of the view they were created
        // under, so each one is told the current mode again.
        if (childRouter.hasRootController()) childRouter.backstack.forEach {
            when (val c = it.controller) {
                is SubscriptionsFragment -> c.isMasterDetail = isMasterDetail
                is SettingsFragment -> {
                    c.args.putBoolean("hideToolbar", isMasterDetail)
                    c.updateToolbarVisibility()
                }
                is AccountController -> c.isMasterDetail = isMasterDetail
            }
        }

        // The subscriptions entry needs service management and an unrestricted build; otherwise it
        // is removed from the layout.
        if (appConfig.settingsOptions.isServiceManagement && !appConfig.oemBuildParams.isRestricted) {
            rootView.findViewById<FrameLayout>(R.id.button_subscriptions).apply {
                visibility = VISIBLE
                setOnClickListener(OpenArchiveClickListener(this@MoreController)) }
        } else
            rootView.findViewById<FrameLayout>(R.id.button_subscriptions).visibility = GONE

        // The online-view entry appears only when configured for the More screen with a non-empty
        // URL; its title comes from the same configuration.
        appConfig.oemBuildParams.onlineView
                .also { onlineView ->
                    if (onlineView.location == AppConfig.OnlineViewLocation.More && !onlineView.onlineViewUrl.isNullOrEmpty()) {
                        rootView.findViewById<TextView>(R.id.button_online_view_title).text = appConfig.oemBuildParams.onlineView.onlineViewTitle
                        rootView.findViewById<View>(R.id.button_online_view).apply {
                            setOnClickListener(
                                    OpenPageClickListener(this@MoreController))
                        }
                    } else rootView.findViewById<View>(R.id.button_online_view).visibility = GONE
                }

        // In SDK mode the settings entry exists only when the SDK options allow settings.
        if (isSettingsEnabled()) {
            rootView.findViewById<View>(R.id.button_settings)
                    .setOnClickListener(PageBackClickListener(this))
        } else
            rootView.findViewById<View>(R.id.button_settings).visibility = GONE

        rootView.findViewById<View>(R.id.button_feedback)
                .setOnClickListener(FeedbackDialogClickListener(rootView))
        rootView.findViewById<View>(R.id.button_about)
                .setOnClickListener(NavigateClickListener(this))

        // Hidden when support is disabled or neither a feedback phone number nor an email is
        // configured; the click listener is attached either way.
        if (!appConfig.featureFlags.isSupportEnabled ||
                appConfig.settingsOptions.let { it.prefFeedbackPhoneNumber.isNullOrEmpty() &&
                        it.prefFeedbackEmail.isNullOrEmpty() })
            rootView.findViewById<View>(R.id.button_customer_service).visibility = GONE
        rootView.findViewById<View>(R.id.button_customer_service)
            .setOnClickListener(OpenSettingsClickListener(this))

        // ---------- Services ---------- //
        updateSignInViews(rootView)
        // Sets the initial state, since the streams below only call back on later changes.
        updateAccountButton(rootView)
        // ---------- Listening for updates ---------- //

        disposables.add(serviceTracker.readyServiceStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { refreshServiceViews(rootView) }))

        // The ready and logout streams both trigger a full refresh, observed on the main thread
        // because views are touched.
        disposables.add(serviceTracker.logoutServiceStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { refreshServiceViews(rootView) }))

        // Each connectivity change re-evaluates whether the sign-in button is enabled.
        disposables.add(NetworkUtils.subscribeConnectivity(Consumer {
            updateSignInButtonState(rootView.findViewById(R.id.sign_in_button))
        }))

        // ---------- Navigation ---------- //
        updateSelectedButton(rootView)
        val buttonsLayout = rootView.findViewById<LinearLayout>(R.id.selectable_buttons)
        val foldedButtonsLayout = rootView.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)
        // With a navigation bar configuration, the fixed button list is hidden and emptied, and
        // the folded items are inflated one by one into the configurable layout instead.
        if (NavBarConfiguration.isConfigExists()) {
            buttonsLayout.visibility = GONE
            buttonsLayout.removeAllViews()
            foldedButtonsLayout.visibility = VISIBLE
            val foldedItems = NavBarConfiguration.getFoldedItems()
            foldedItems?.forEachIndexed { index, menuItem ->
                val navItem = navigationMenu.items[menuItem.type!!.name]!!
                // Only the last item drops its divider: with three folded items, indices 0 and 1
                // show it and index 2 hides it.
                val isLast = foldedItems.size - 1 == index

                val container = rootView.findViewById<ViewGroup>(R.id.selectable_buttons_configurable)
                val item = LayoutInflater.from(router.activity)
                        .inflate(R.layout.oem_more_menu_item, container, false).apply {
                            // The inflated row takes the navigation item's id, so it can be found
                            // and matched by that id later.
                            id = navItem.id
                            findViewById<ImageView>(R.id.icon).setImageResource(navItem.icon.resourceId)
                            findViewById<TextView>(R.id.text).setText(navItem.title)
                            findViewById<View>(R.id.divider).visibility = if (isLast) GONE else VISIBLE
                        }
                item.setOnClickListener(ExecuteActionClickListener(this, navItem))
                foldedButtonsLayout.addView(item)
            }
        } else {
            // In the fixed layout the six dividers are shown only in master-detail mode.
            buttonsLayout.visibility = VISIBLE
            foldedButtonsLayout.visibility = GONE
            foldedButtonsLayout.removeAllViews()
            listOf<View>(rootView.findViewById(R.id.divider), rootView.findViewById(R.id.divider1),
                    rootView.findViewById(R.id.divider2), rootView.findViewById(R.id.divider3),
                    rootView.findViewById(R.id.divider4), rootView.findViewById(R.id.divider5)).forEach {
                it.visibility = if (isSinglePane) GONE else VISIBLE
            }
        }

        // Only the profile name reacts to user-info changes, and only while a view is attached.
        disposables.add(serviceTracker.userInfoStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { _ -> view?.let { updateProfileName(it) } }))

        return rootView
    }

    override fun onAttach(view: View) {
        // Marks MORE as the active navigation-bar item before the base attach runs.
        navController.setActiveButton(this@MoreController, NavController.NavigationItem.MORE)
        super.onAttach(view)
    }

    override fun onDestroyView(view: View) {
        // Clearing disposes every stream and async job bound to this view, including a sign-out or
        // removal still in flight.
        disposables.clear()
        transitionListener?.let { childRouter.removeChangeListener(it) }
        transitionListener = null
        super.onDestroyView(view)
    }

    /**
     * Deliberately empty: this screen loads nothing through the base controller's data path.
     */
    override fun onDataLoaded() {}

    /**
     * Updates the "Sign In"/"Sign Out" button text and action and related views.
     *
     * @param rootView The view that contains the buttons.
     */
    private fun updateSignInViews(rootView: View) {
        // The tracked service is read once and used for every branch below.
        val selectedService = serviceTracker.service

        val signInButton = rootView.findViewById<TextView>(R.id.sign_in_button)
        val signInProgress = rootView.findViewById<ProgressBar>(R.id.sign_in_progress)
        val profilePhoto = rootView.findViewById<AvatarView>(R.id.profile_photo)

        // Restricted builds, and SDK mode without sign-in permission, hide the button and the
        // photo; the text and listeners below are still assigned.
        if (appConfig.oemBuildParams.isRestricted || (appConfig.appMode.isSdkMode && !appConfig.sdkModeOptions.isSignInAllowed)) {
            signInButton.visibility = GONE
            profilePhoto.visibility = GONE
        }

        updateSignInButtonState(signInButton)

        updateProfileName(rootView)
        if (selectedService != null && selectedService.isUserAuthenticated) {
            with(signInButton) {
                setText(R.string.sign_out)
                setOnClickListener {
                    // The button gives way to a spinner while SignOutCallable runs on the io
                    // scheduler; both consumers receive the button and spinner to handle the
                    // result or error.
                    signInButton.visibility = GONE
                    signInProgress.visibility = VISIBLE
                    disposables.add(Single.fromCallable(SignOutCallable(this@MoreController))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ServiceLoadedConsumer(this@MoreController, signInButton, signInProgress),
                                    ErrorVisibilityConsumer(this@MoreController, signInButton, signInProgress)))
                }
            }
            with(profilePhoto) {
                setUserData(selectedService.bestTitle, selectedService.nickname)
                // For an authenticated user, tapping the photo starts avatar selection.
                setOnClickListener { avatarUploadPresenter.selectAvatar() }
            }
        } else {
            with(signInButton) {
                setText(R.string.sing_in)
                setOnClickListener {
                    // Opens the issues list on the dialog router when there is one, else on this
                    // controller's router.
                    pageController.pushIssuesList(dialogRouter ?: router, false, false, null)
                }
            }
            with(profilePhoto) {
                reset()
                // The no-op listener replaces the avatar-selection listener left from a previous
                // authenticated state.
                setOnClickListener {}
            }
        }
    }

    /**
     * The name is hidden and blanked unless the service is authenticated. A full "first last" name
     * is used only when both parts are non-null; with a null last name it falls back to
     * displayTitle.
     */
    private fun updateProfileName(rootView: View) {
        val selectedService = serviceTracker.service
        val profileNameView = rootView.findViewById<TextView>(R.id.profile_name)
        if (selectedService == null || !selectedService.isUserAuthenticated) {
            profileNameView.text = ""
            profileNameView.visibility = GONE
            return
        }
        profileNameView.text =
                selectedService.userInfo?.let {
                    if (it.firstName != null && it.lastName != null) "${it.firstName} ${it.lastName}" else null
                }
                        ?: selectedService.run { displayTitle }
        profileNameView.visibility = VISIBLE
    }

    /**
     * Disables the "Sign In" button while there is no internet connection.
     *
     * @param signInButton The "Sign In" button.
     */
    fun updateSignInButtonState(signInButton: TextView) {
        // Connectivity is read twice, once for the enabled flag and once for the colour: green
        // when connected, light grey otherwise.
        signInButton.isEnabled = NetworkUtils.isNetworkConnected()
        signInButton.setTextColor(ContextCompat.getColor(
                signInButton.context, if(NetworkUtils.isNetworkConnected()) R.color.pressreader_main_green else R.color.grey_light_9
        ))
    }

    override val isSinglePane: Boolean
        get() = !isMasterDetail


    /**
     * Only valid while a view exists and contains profile_photo with an avatar_image inside;
     * otherwise the cast or the !! throws.
     */
    override val avatarView: ImageView
        get() = (view?.findViewById<View>(R.id.profile_photo) as ViewGroup).findViewById<ImageView>(R.id.avatar_image)!!

    /**
     * Returns false for an empty detail stack; otherwise the child router decides whether it
     * consumed the back press.
     */
    override fun handleBack() = childRouter.backstackSize >= 1 && childRouter.handleBack()

    fun updateSelectedButton(rootView: View) {
        // An empty detail stack counts as settings. Otherwise the exact class of the top
        // controller picks the button, so a subclass of a listed class falls through to settings.
        val currentlyOpenedControllerClass =
                if (childRouter.backstackSize == 0) SettingsFragment::class.java
                else childRouter.backstack[childRouter.backstackSize - 1].controller.javaClass
        val selectedButton = when (currentlyOpenedControllerClass) {
            AccountController::class.java, IxnotorFragment::class.java -> rootView.findViewById<View>(R.id.button_account)
            SubscriptionsFragment::class.java -> rootView.findViewById<View>(R.id.button_subscriptions)
            AboutFragment::class.java -> rootView.findViewById<View>(R.id.button_about)
            CustomerServiceFragment::class.java -> rootView.findViewById<View>(R.id.button_customer_service)
            else -> rootView.findViewById<View>(R.id.button_settings)
        }
        (if (NavBarConfiguration.isConfigExists()) rootView.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)
                        else rootView.findViewById<LinearLayout>(R.id.selectable_buttons)).apply {
            // Highlighting applies only in master-detail mode; in single-pane mode the backgrounds
            // are left as they are.
            if(!isMasterDetail) return@apply
            children.forEach {
                var color = if(isMasterDetail) it.context.getColorCompat(R.color.settings_block_bg) else Color.TRANSPARENT
                // Every child gets the block background and the selected button gets the highlight
                // colour, so a previous selection is cleared.
                if(it == selectedButton) color = it.resources.getColor(R.color.item_selected_background)
                it.setBackgroundColor(color)
            }
        }
    }

    fun updateAccountButton(rootView: View) {
        val selectedService = serviceTracker.service
        val hasAccount = selectedService != null
        val accountButton = rootView.findViewById<FrameLayout>(R.id.button_account)
        // The button is shown when account management is on in an unrestricted build, the device
        // accounts are managed or the user is authenticated, and SDK mode (if active) allows
        // sign-in. With device account management on and no service, it is visible but disabled at
        // half opacity.
        val accountStatus = with(appConfig) { settingsOptions.isAccountManagement && !oemBuildParams.isRestricted &&
            (settingsOptions.isDeviceAccountManagement ||
                    (selectedService != null && selectedService.isUserAuthenticated)) &&
            (!appMode.isSdkMode || sdkModeOptions.isSignInAllowed) }

        accountButton.visibility = if(accountStatus) VISIBLE else GONE
        accountButton.isClickable = hasAccount
        accountButton.isEnabled = hasAccount
        accountButton.alpha = if (hasAccount) 1f else 0.5f

        accountButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                val accountUrl = appConfig.oemBuildParams.accountUrl
                // With no external account URL, the detail pane is reset to its root and an
                // AccountController for the current service is pushed in the current mode;
                // otherwise the URL opens in an external web viewer.
                if (accountUrl.isEmpty()) {
                    childRouter.popToRoot()
                    val accountController = AccountController.newInstance(serviceTracker.service).apply {
                        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                        isMasterDetail = this@MoreController.isMasterDetail
                    }
                    childRouter.pushController(RouterTransaction.with(accountController))
                } else pageController.launchExternalWebViewer(router.activity, accountUrl)
            }
        })
    }

    fun getCurrentDetailController(): BaseController? =
            if (childRouter.hasRootController())
                /**
                 * The top of the detail stack, or null when that controller is not a
                 * BaseController.
                 */
                childRouter.backstack[childRouter.backstackSize - 1].controller as? BaseController
            else null

    fun isSettingsEnabled(): Boolean {
        val config = ServiceLocator.getInstance().appConfig
        // Reads the configuration from the service locator on each call; outside SDK mode settings
        // are always enabled.
        return !config.appMode.isSdkMode || config.sdkModeOptions.isSettingsAllowed
    }

    val rootControllerClass: Class<out BaseController>
        get() = if(isSettingsEnabled()) SettingsFragment::class.java else AboutFragment::class.java

    /** Screens opened in the detail pane hide their own toolbar in master-detail mode. */
    @JvmField var hideToolbar = false

    /** The page the "online view" button opens (OEM build parameter). */
    val onlineViewUrl: String? get() = appConfig.oemBuildParams.onlineView.onlineViewUrl

    /**
     * Static wrappers for Java callers; requireChildRouter throws when called before onCreateView
     * has set the router.
     */
    companion object {
        /** The router of the detail pane (Java form for the listeners of this package). */
        @JvmStatic
        fun requireChildRouter(controller: MoreController): Router = controller.childRouter

        /** Refreshes the sign-in, account and avatar views (Java form for the service consumers). */
        @JvmStatic
        fun updateServiceViews(controller: MoreController, rootView: View) = controller.refreshServiceViews(rootView)
    }
}
