/*
 * Runs a sign-in screen whose ViewFlipper starts with a page of social sign-in buttons, followed
 * by the credential form (user name, password, client name) and a password-recovery form.
 * onCreateView reads the args and decides whether to keep the social page or drop it with
 * skipFirstPage. It then wires helper listener objects that call back into the companion functions
 * for login, recovery, social clicks and loading state. Rx work is collected in the shared
 * subscription. Every exit goes through finishWithResult, which uses the args to post a
 * trial-dialog event, open the local store or bookmarks, or just finish. View fields exist only
 * between onCreateView and onDestroyView.
 */
package app.authorization

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.settings2.AppConfig as FeatureConfig
import app.settings2.DeviceIdProvider as ResourceHelper
import app.newsfeed.BaseController
import app.newsfeed.DialogContract
import email.EmailSignInProvider
import io.reactivex.internal.functions.Functions
import app.bus.EventBus
import extensions.validateRequireField
import app.text.links.LinkUtils
import app.di.AppComponent2 as ServiceLocator
import messages.ShowTrialDialogErrorMapper
import app.di.AppComponent2
import app.authorization.PermissionsResult
import app.errors.ActivityErrorTransformer
import app.nav.ViewNavigator as NavigationController
import app.catalog5.ServiceProvider
import session.LoginDialog
import app.service.UiDialogs as UserSessionProvider
import jj.SocialSigninManager as AccountProvider
import app.social.AuthDialogHost as SocialProvider
import app.analytics2.CompositeAnalyticsTracker as StorageHelper
import app.analytics.DimensionUtils

/**
 * Implements DialogContract so getDialogSize can size the hosting dialog from measured views.
 * Implements EmailConsentDialog.OnDismissListener so that closing the consent dialog ends the flow
 * with RESULT_OK.
 */
class AuthorizationController(args: Bundle?) : BaseController(args), DialogContract,
    EmailConsentDialog.OnDismissListener {
    /**
     * These view references are assigned in onCreateView and set back to null in onDestroyView, so
     * any code running outside that window sees null.
     */
    @JvmField var rootView: ViewGroup? = null
    /**
     * Read from the SERVER_URL arg. When it is non-empty, social sign-in, sign-up and password
     * recovery are disabled, and the user name field takes a plain login id.
     */
    var serverUrl: String? = null

    var toolbar: ViewGroup? = null
    @JvmField var viewFlipper: ViewFlipper? = null
    @JvmField var progressBar: ProgressBar? = null
    var skipButton: View? = null
    var confirmButton: TextView? = null
    var backButton: ImageView? = null
    var closeButton: ImageView? = null
    @JvmField var userNameLayout: TextInputLayout? = null
    @JvmField var passwordLayout: TextInputLayout? = null
    var clientNameLayout: TextInputLayout? = null
    @JvmField var recoveryUserNameLayout: TextInputLayout? = null
    /**
     * Becomes true once skipFirstPage has removed the social page. The onCreateView paths check it
     * before removing a page, and setupToolbarButtons uses it to show confirmButton.
     */
    var firstPageRemoved = false
    /**
     * Bundle key under which the id of the displayed flipper page is saved and restored.
     */
    val viewStateKey = "Restore_View_State_Key"
    lateinit var userAccountService: UserSessionProvider
    lateinit var sessionManager: StorageHelper
    lateinit var socialSigninManager: AccountProvider
    @JvmField val featureConfig: FeatureConfig
    lateinit var appPreferences: ResourceHelper

    /**
     * Request code passed to showRegistration when the email provider is chosen in sign-up mode.
     */
    val signUpRequestCode = 2099
    /**
     * Read from args in onCreateView. When true, finishWithResult posts a
     * ShowTrialDialogErrorMapper event instead of handling back_command, local store or bookmarks.
     */
    var navigateToTrialDialog = false
    @JvmField var returnToPayment = false
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the
     * controller.
     */
    @JvmField val mainHandler: Handler = Handler()

    /**
     * Services come from the locator at construction, before any view exists, and the sign-in form
     * is tracked once per instance. If the SDK options forbid adding an account, a toast is shown
     * and the controller finishes immediately.
     */
    init {
        userAccountService = ServiceLocator.getInstance().getUserSessionProvider()
        sessionManager = ServiceLocator.getInstance().analyticsTracker
        socialSigninManager = ServiceLocator.getInstance().socialSigninManagerProvider.get()
        appPreferences = ServiceLocator.getInstance().deviceIdProvider
        featureConfig = AppComponent2.getInstance().getConfig()
        sessionManager.trackSigninForm()
        if (!featureConfig.sdkModeOptions.allowAddAccount) {
            Toast.makeText(activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Goes back one flipper page with right-slide animations and returns true to consume the back
     * press. On the first page it returns false so the default back handling runs. After
     * skipFirstPage, the credential form counts as page 0.
     */
    override fun handleBack(): Boolean {
        val currentPage = viewFlipper?.displayedChild!!
        if (currentPage > 0) {
            viewFlipper?.setInAnimation(
                activity,
                R.anim.slide_right_in
            )
            viewFlipper?.setOutAnimation(
                activity,
                R.anim.slide_right_out
            )
            viewFlipper?.showPrevious()
            return true
        }
        return false
    }

    /**
     * Passes false for fromFilterDialog so the consent dialog is not opened a second time.
     */
    override fun onDismiss() {
        this.finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * A RESULT_OK that comes with fromFilterDialog opens EmailConsentDialog and makes this
     * controller its listener, then returns without finishing. That dialog's dismissal comes back
     * through onDismiss with fromFilterDialog false. In every other case a result intent may be
     * built and the controller finishes.
     */
    fun finishWithResult(resultCode: Int, fromFilterDialog: Boolean) {
        if (fromFilterDialog && resultCode == Activity.RESULT_OK) {
            val dialog = AppComponent2.getInstance().getNavigationController()
                .openWrappedDetail(dialogRouter, Bundle(), -1)
            (dialog as? EmailConsentDialog)?.listener = this
            return
        }

        var intent: Intent? = null
        if (navigateToTrialDialog) {
            EventBus.INSTANCE.post(
                ShowTrialDialogErrorMapper(ServiceLocator.getInstance().serviceManager.currentService)
            )
        } else {
            // back_command is forwarded only when requestForResult is non-zero and the key is
            // present. For example, requestForResult=1 and back_command=3 produce an intent
            // carrying 3. If back_command is missing, the intent stays null.
            if (args.getInt("requestForResult") != 0) {
                val backCommand = args.getInt("back_command", -1)
                if (backCommand != -1) {
                    intent = Intent()
                    intent.putExtra("back_command", backCommand)
                }
            }

            val openLocalStore = args.getBoolean("toLocalStore", false)
            if (openLocalStore) {
                // The router is taken from the activity before finish is called. If no router is
                // found, the controller still finishes but no further screen is opened.
                val ctx = activity?.let { NavigationController.findRouter(it) }
                finish(resultCode, intent)
                if (null == ctx) {
                    return
                }
                val navigationController = AppComponent2.getInstance().getNavigationController()
                // When the factory has no archive activity class, finishing is the only effect.
                val localStoreClass = navigationController.viewControllerFactory.archiveActivityClass
                if (localStoreClass != null) {
                    navigationController.openControllerClass(ctx, localStoreClass)
                }
                return
            }

            val openBookmarks = args.getBoolean("open_bookmarks", false)
            if (openBookmarks) {
                val ctx = activity?.let { NavigationController.findRouter(it) }
                finish(resultCode, intent)
                if (null == ctx) {
                    return
                }
                ServiceLocator.getInstance().navigationController.openBookmarks(ctx)
                return
            }
        }
        // The created service is attached only when an intent exists, which means only on the
        // back_command path. Other result codes, such as 2 from the skip buttons, are passed
        // through unchanged.
        if (resultCode == Activity.RESULT_OK && null != intent) {
            intent.putExtra(
                "extra_created_service",
                ServiceLocator.getInstance().serviceManager.currentService
            )
        }
        finish(resultCode, intent)
        return
    }

    /**
     * False when a server URL is set, when the social sign-in flag is off, or when no service is
     * returned by ServiceProvider.getService.
     */
    val isSocialSignInAvailable: Boolean
        get() = !this.hasServerUrl() && featureConfig.featureFlags.isSocialSigninEnabled &&
            app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()") != null

    /**
     * Adds the flag from ServiceLocator config on top of availability. This value gates sign-in
     * screen tracking and the forwarding of activity and permission results.
     */
    val isSocialSignInEnabled: Boolean
        get() = isSocialSignInAvailable && ServiceLocator.getInstance().config.featureFlags.isSocialSigninEnabled

    val shouldShowSkipButton: Boolean
        get() = args.getBoolean("show_skip_button", false)

    val isRecoveryMode: Boolean
        get() = args.getBoolean("recovery_password", false)

    /**
     * Any one of a server URL, the skip-to-email arg or a username arg makes onCreateView bypass
     * the social page.
     */
    fun hasPrefilledCredentials(): Boolean {
        return this.hasServerUrl() || args.getBoolean("is_skipping_to_email_login", false) || args.containsKey(
            "username"
        )
    }

    fun hasServerUrl(): Boolean {
        return !TextUtils.isEmpty(serverUrl)
    }

    /**
     * Removes whatever child is at index 0 at the moment of the call, so every later page index
     * shifts down by one. The toolbar buttons are then reconfigured because confirmButton depends
     * on firstPageRemoved.
     */
    fun skipFirstPage() {
        firstPageRemoved = true
        viewFlipper?.removeViewAt(0)
        setupToolbarButtons()
    }

    /**
     * closeButton is always hidden here. Both skipButton and confirmButton finish with result code
     * 2. For example, with show_skip_button true while the social page is still present,
     * skipButton is visible and confirmButton is gone. Once the page is removed, both are visible.
     */
    fun setupToolbarButtons() {
        closeButton?.visibility = View.GONE

        skipButton?.apply {
            visibility = if (shouldShowSkipButton) View.VISIBLE else View.GONE
            setOnClickListener {
                finishWithResult(2, false)
            }
        }

        backButton?.apply {
            setOnClickListener {
                showKeyboard(false)
                // Pops this router's top controller when its backstack is non-empty, and otherwise
                // falls back to the activity's back handling.
                if (router != null && router.backstackSize > 0) {
                    router.popCurrentController()
                } else {
                    activity?.onBackPressed()
                }
            }
            // The back button is hidden whenever skipping is offered or the navigation config
            // hides it.
            visibility =
                if (shouldShowSkipButton || featureConfig.navigationConfig.hideBackButton) View.GONE else View.VISIBLE
        }

        confirmButton?.also { skipAuthorizationButton ->
            skipAuthorizationButton.setText(getString(R.string.onboarding_authorization_skip))
            skipAuthorizationButton.visibility = if (shouldShowSkipButton && firstPageRemoved)
                View.VISIBLE
            else
                View.GONE
            skipAuthorizationButton.setOnClickListener {
                finishWithResult(2, false)
            }
        }
    }

    /**
     * Moves focus to the first empty field. An empty user name gets focus with Next. A filled user
     * name with an empty password puts focus on the password with Done. When both are filled,
     * focus returns to the user name. The trim drops all characters up to the space, so a user
     * name of "   " counts as empty.
     */
    fun updateImeOptions() {
        val isUserNameSet =
            userNameLayout?.editText?.text.toString().trim { it <= ' ' }.isNotEmpty()
        if (!isUserNameSet) {
            userNameLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
            userNameLayout?.requestFocus()
            return
        }

        val isUserPasswordSet =
            passwordLayout?.editText?.text.toString().trim { it <= ' ' }.isNotEmpty()
        if (!isUserPasswordSet) {
            passwordLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            passwordLayout?.requestFocus()
            return
        }

        userNameLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        userNameLayout?.requestFocus()
    }

    /**
     * Error display is enabled before the message is set, so passing null clears the text but
     * leaves error mode enabled.
     */
    fun setFieldError(layout: TextInputLayout, error: String?) {
        layout.isErrorEnabled = true
        layout.error = error
    }

    /**
     * While loading, the recovery field is disabled, the button's text is cleared and its spinner
     * is shown. Afterwards the field is enabled again and the button gets R.string.btn_send.
     */
    fun setRecoveryLoading(loading: Boolean) {
        val check = !loading
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = check

        val recoveryButton = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)
        if (loading) {
            recoveryButton?.also {
                it.text = ""
                it.isEnabled = false
            }
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.apply {
                this.visibility = View.VISIBLE
            }
        } else {
            recoveryButton?.also {
                it.setText(R.string.btn_send)
                it.isEnabled = true
            }
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.apply {
                this.visibility = View.GONE
            }
        }
    }

    /**
     * Forwards results to socialSigninManager so that provider flows started from this screen
     * receive them. The returned disposable is kept in subscription.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (isSocialSignInEnabled) {
            subscription.add(
                socialSigninManager.handleActivityResult(
                    requestCode,
                    resultCode,
                    intent
                )
            )
        }
    }

    /**
     * The sign-in screen is tracked before the base attach runs, and only when social sign-in is
     * enabled.
     */
    override fun onAttach(view: View) {
        if (isSocialSignInEnabled) {
            activity?.also {
                ServiceLocator.getInstance().analyticsTracker.trackSignInScreen(it)
            }
        }
        super.onAttach(view)
    }

    /**
     * Configuration depends on the args and on flags, so the order of steps matters. Pages are
     * removed only after the flipper is found. The navigation flags and recovery mode are read
     * near the end, after the social page decision.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.authorization_social, container, false)

        this.serverUrl = args.getString("SERVER_URL")
        this.rootView = view.findViewById(R.id.root_view)
        this.viewFlipper = view.findViewById(R.id.view_flipper)
        this.progressBar = view.findViewById(R.id.onboarding_authorization_progress)
        this.skipButton = view.findViewById(R.id.skip_button)
        this.userNameLayout = view.findViewById(R.id.authorization_user_name)
        this.passwordLayout = view.findViewById(R.id.authorization_password)
        this.clientNameLayout = view.findViewById(R.id.authorization_client_name)
        this.recoveryUserNameLayout = view.findViewById(R.id.recovery_user_name)

        // Pressing the editor action in the password field submits through
        // SubmitEditorActionListener.
        passwordLayout?.editText?.setOnEditorActionListener(SubmitEditorActionListener(this))

        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.also {
            this.backButton = it.findViewById(R.id.dialog_back)
            this.closeButton = it.findViewById(R.id.dialog_close)
            this.confirmButton = it.findViewById(R.id.dialog_confirm)
            it.findViewById<View>(R.id.dialog_title).visibility = View.GONE
        }

        // The social page stays only when social sign-in is available and nothing is prefilled,
        // and in that case a layout-change listener watches the flipper. Otherwise the screen
        // shows a close button, hides back, removes the social page, hides the progress bar and
        // places focus.
        if (isSocialSignInAvailable && !this.hasPrefilledCredentials()) {
            this.setupToolbarButtons()
            viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener(this))
        } else {
            closeButton?.apply {
                setImageResource(R.drawable.ic_close)
                setOnClickListener(CloseButtonListener(this@AuthorizationController))
                visibility = View.VISIBLE
            }
            backButton?.visibility = View.GONE

            if (!firstPageRemoved) {
                this.skipFirstPage()
            }

            progressBar?.visibility = View.GONE
            this.updateImeOptions()
        }

        // Sign-up is offered unless the active service already has a signed-in, non-anonymous user
        val showSignUp = if (!hasServerUrl()) {
            val service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")
            !(service != null && service.isRegisteredUser) &&
                featureConfig.settingsOptions.isAccountManagementEnabled
        } else {
            false
        }

        // On tablets the sign-in label and its divider are hidden.
        if (DimensionUtils.isTablet()) {
            view.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            view.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }

        view.findViewById<MaterialButton>(R.id.authorization_btn_signup).apply {
            if (showSignUp) {
                visibility = View.VISIBLE
                // TrialDialogClickListener receives showSignUp, which is always true in this
                // branch.
                setOnClickListener(TrialDialogClickListener(this@AuthorizationController, showSignUp))
            } else {
                visibility = View.GONE
            }
        }

        val isTablet = DimensionUtils.isTablet()
        val logo1 = view.findViewById<View>(R.id.logo1)
        val gradientBackground = view.findViewById<View>(R.id.gradient_background)
        // Logo centering runs only when both views exist and the gradient is visible. The same
        // CenterOnAnchorAction runs before every draw and on every scroll change.
        if (null != gradientBackground && null != logo1) {
            if (gradientBackground.visibility == View.VISIBLE) {
                val centerAction =
                    CenterOnAnchorAction(logo1, isTablet, gradientBackground)
                view.viewTreeObserver.addOnPreDrawListener(PreDrawAction(centerAction))
                view.viewTreeObserver.addOnScrollChangedListener(ScrollAction(centerAction))
            }
        }

        // On tablets, tapping the dialog background goes to DismissButtonListener, and btn_close
        // goes to BackButtonListener.
        if (DimensionUtils.isTablet()) {
            view.findViewById<View>(R.id.dialog_background)?.apply {
                setOnClickListener(DismissButtonListener(this@AuthorizationController))
            }

            view.findViewById<View>(R.id.btn_close)?.apply {
                setOnClickListener(BackButtonListener(this@AuthorizationController))
            }
        }

        // The agreement text is parsed from HTML according to API level. Each URLSpan is then
        // added again as a new URLSpan over the same start and end with flags 0, and the link
        // movement method lets those spans respond to taps.
        view.findViewById<TextView>(R.id.user_agree_text)?.apply {
            movementMethod = LinkUtils.createMovementMethod(context)
            val str = this.context.getString(R.string.onboarding_authorization_agree_text)
            val strD = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(str)
            }
            val span = (strD) as Spannable
            val urls = span.getSpans(0, span.length, URLSpan::class.java)
            for (url in urls) {
                val clickable = URLSpan(url.url)
                val start = span.getSpanStart(url)
                val end = span.getSpanEnd(url)
                span.setSpan(clickable, start, end, 0)
            }
            this.text = span
        }

        // Provider buttons arrive asynchronously, and SocialButtonsConsumer fills the container.
        // If social sign-in is unavailable or the container is missing, the social page is removed
        // and the progress bar is hidden.
        if (!this.hasPrefilledCredentials() && featureConfig.featureFlags.isSocialSigninEnabled) {
            val ctx = view.context
            val socialLoginContainer =
                view.findViewById<ViewGroup>(R.id.authorization_onboarding_container)
            if (this.isSocialSignInAvailable && null != socialLoginContainer) {
                val socialLogins = socialSigninManager
                    .loadProviders()

                subscription.add(
                    socialLogins
                        .subscribe(SocialButtonsConsumer(this, socialLoginContainer, ctx, view), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING))
            } else {
                if (!firstPageRemoved) {
                    this.skipFirstPage()
                }
                progressBar?.visibility = View.GONE
            }
        }

        // A "provider" arg starts sign-in with that provider right away. The progress dialog is
        // hidden in doOnError before AuthErrorConsumer runs. On success the dialog is left to
        // AuthorizationResultConsumer.
        val prefilledAccountProvider = args.getString("provider")
        if (!TextUtils.isEmpty(prefilledAccountProvider)) {
            showProgressDialog(null)
            subscription.add(socialSigninManager.findProvider(prefilledAccountProvider)
                .toSingle()
                .doOnError { hideProgressDialog() }
                .subscribe(AuthorizationResultConsumer(this),
                    AuthErrorConsumer(this))
            )
        }

        // The stored client name is prefilled and fully selected, so typing replaces it.
        clientNameLayout?.editText?.also {
            val clientName = appPreferences.clientName
            it.setText(clientName)
            it.selectAll()
        }

        // Prefill only happens when the key is present. A present key with a null value goes to
        // setText as null.
        if (args.containsKey("username")) {
            userNameLayout?.editText?.setText(args.getString("username"))
        }

        if (args.containsKey("password")) {
            passwordLayout?.editText?.setText(args.getString("password"))
        }

        view.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.apply {
            setOnClickListener(AuthorizeClickListener(this@AuthorizationController))
        }

        view.findViewById<View>(R.id.recovery_btn_recovery)?.also {
            it.setOnClickListener(SubmitClickListener(this, view))
        }

        view.findViewById<TextView>(R.id.authorization_btn_recovery)?.also {
            it.setOnClickListener(PasswordRecoveryCallback(this, view))
            // The integer resource is ORed into the existing paint flags, so the flags already set
            // are kept.
            it.paintFlags =
                it.paintFlags or view.resources.getInteger(R.integer.authorization_recovery_paing_flag)
        }

        // In server URL mode, the user name field accepts plain text with a login id hint. The
        // password field loses its compound drawables, and recovery is hidden.
        if (this.hasServerUrl()) {
            val userNameEditView =
                view.findViewById<EditText>(R.id.authorization_user_name_edit)
            userNameEditView.inputType = InputType.TYPE_CLASS_TEXT
            userNameLayout?.hint = view.resources.getString(R.string.login_id)

            val passwordEditView =
                view.findViewById<EditText>(R.id.authorization_password_edit)
            passwordEditView.setCompoundDrawables(null, null, null, null)
            view.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        // Recovery is also hidden when account management is off, independent of the server URL
        // check above.
        if (!AppComponent2.getInstance().getConfig().settingsOptions.isAccountManagementEnabled) {
            view.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        // These flags are read again on every view creation. Before the first onCreateView they
        // are false.
        navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false)
        returnToPayment = args.getBoolean("return_to_payment", false)

        // Recovery mode removes the social page without checking firstPageRemoved.
        if (isRecoveryMode) {
            this.skipFirstPage()
        }

        val edU =
            view.findViewById<EditText>(R.id.authorization_user_name_edit)
        edU.onFocusChangeListener = UserNameFocusListener(this)
        return view
    }

    override fun onDestroyView(view: View) {
        rootView = null
        toolbar = null
        viewFlipper = null
        progressBar = null
        skipButton = null
        backButton = null
        closeButton = null
        userNameLayout = null
        passwordLayout = null
        clientNameLayout = null
        recoveryUserNameLayout = null
        super.onDestroyView(view)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (isSocialSignInEnabled) {
            socialSigninManager.getPermissionRequests()
                .subscribe(PermissionsResult(permissions, grantResults),
                    Functions.ON_ERROR_MISSING)
        }
    }

    /**
     * ViewFlipper.showNext wraps from the last child back to the first. The loop runs at most
     * childCount + 1 times. For example, with three pages and the saved id on the third, starting
     * from the first, it calls showNext twice and then stops.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val flipper = viewFlipper
        if (flipper != null) {
            // Advance the flipper until the page saved in onSaveViewState is shown
            for (i in 0..flipper.childCount) {
                if (flipper.currentView != null && flipper.currentView?.id == savedViewState.getInt(
                        viewStateKey
                    )) {
                    break
                } else {
                    viewFlipper!!.showNext()
                }
            }
        }

        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * Only the page id is saved. A page without an id stores View.NO_ID.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        viewFlipper?.currentView?.let {
            outState.putInt(viewStateKey, it.id)
        }

        super.onSaveViewState(view, outState)
    }

    /**
     * Height is the content height, plus the paddings of the scroll frame and container, plus the
     * toolbar, plus 32dp. Outside recovery mode the content is the taller of the main frame and
     * the onboarding root. For example, 400 and 520 with paddings of 16 and 24 and a toolbar of 56
     * give 616 plus dpToPx(32). The toolbar counts as 0 when it is null.
     */
    override fun getDialogSize(orientation: Int, outSize: Point) {
        val toolbarHeight = toolbar?.measuredHeight ?: 0
        val contentHeight = if (isRecoveryMode) {
            getViewHeightSafe(R.id.recovery_view_frame) +
                getHeightPaddingsSafe(R.id.main_scrool_frame) +
                getHeightPaddingsSafe(R.id.authorization_container) +
                toolbarHeight
        } else {
            (Math.max(
                getViewHeightSafe(R.id.main_frame),
                getViewHeightSafe(R.id.authorization_onboarding_root_view)
            ) +
                getHeightPaddingsSafe(R.id.main_scrool_frame) +
                getHeightPaddingsSafe(R.id.authorization_container) +
                toolbarHeight).toFloat().toInt()
        }

        outSize.y = contentHeight + DimensionUtils.dpToPx(32)
        // Width comes from the dialog_width_auth dimension and is 0 when resources is null.
        outSize.x = resources?.getDimensionPixelOffset(
            R.dimen.dialog_width_auth) ?: 0
    }

    /**
     * Inflates one provider button and appends it to parent, so buttons appear in the order of the
     * calls. Text, colours and icon are applied only when the inflated view is a MaterialButton.
     * The click is routed to handleSocialClick.
     */
    fun addSocialButton(b: SocialProvider, context: Context, parent: ViewGroup) {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.authorization_social_rect_button, parent, false)

        if (view is MaterialButton) {
            view.text =
                resources!!.getString(R.string.continue_with) + " " + b.name
            view.setBackgroundColor(
                resources!!.getColor(
                    b.colorRes
                )
            )
            view.setTextColor(resources!!.getColor(b.textColorRes))
            view.icon = resources?.getDrawable(b.iconRes)
        }

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleSocialClick(this@AuthorizationController, b)
            }
        })

        parent.addView(view)
    }

    /**
     * Static entry points taking the controller as a parameter, used by this class and by the
     * helper listener and consumer classes.
     */
    companion object {
        @JvmStatic
        fun handleSocialClick(c: AuthorizationController, j: SocialProvider) {
            if (j is EmailSignInProvider) {
                if (c.args.getBoolean("is_user_signing_up")) {
                    AppComponent2.getInstance().getNavigationController().showRegistration(
                        c.router,
                        null,
                        c.signUpRequestCode)
                } else {
                    c.viewFlipper?.setInAnimation(c.activity,
                        R.anim.slide_left_in)
                    c.viewFlipper?.setOutAnimation(c.activity,
                        R.anim.slide_left_out)
                    c.viewFlipper?.showNext()
                    c.updateImeOptions()
                }
            } else {
                val service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")
                val id = j.id
                if (service == null) {
                    c.subscription.add(io.reactivex.Single.fromCallable(ServiceCallable.INSTANCE)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(ActivityErrorTransformer(c.activity))
                        .subscribe(
                            SocialLoginConsumer(
                                c,
                                j),
                            AuthErrorConsumer(c)))
                } else {
                    j.authenticate(c.activity,
                        service,
                        !service.active,
                        null,
                        SocialSignInCallback(c,
                            id,
                            service))
                }
            }
        }

        @JvmStatic
        fun submitLogin(c: AuthorizationController) {
            // A null result from validateRequireField is treated as an empty string.
            var clientName = c.clientNameLayout?.validateRequireField()
            if (clientName == null) {
                clientName = ""
            }
            if (TextUtils.isEmpty(clientName)) {
                val textInputLayout = c.clientNameLayout ?: return
                c.setFieldError(textInputLayout,
                    textInputLayout.context?.getString(R.string.error_empty_clientname))
                c.clientNameLayout?.requestFocus()
            } else {
                val textInputLayout = c.clientNameLayout ?: return
                c.setFieldError(textInputLayout, null)
            }

            var password = c.passwordLayout?.validateRequireField()
            if (password == null) {
                password = ""
            }
            if (TextUtils.isEmpty(password)) {
                val textInputLayout = c.passwordLayout ?: return
                c.setFieldError(textInputLayout,
                    textInputLayout.context?.getString(R.string.error_empty_password))
                c.passwordLayout?.requestFocus()
            } else {
                val textInputLayout = c.passwordLayout ?: return
                c.setFieldError(textInputLayout, null)
            }

            var userName = c.userNameLayout?.validateRequireField()
            if (userName == null) {
                userName = ""
            }
            if (TextUtils.isEmpty(userName)) {
                val textInputLayout = c.userNameLayout ?: return
                c.setFieldError(textInputLayout,
                    textInputLayout.context?.getString(R.string.error_empty_username))
                c.userNameLayout?.requestFocus()
            } else {
                val textInputLayout = c.userNameLayout ?: return
                c.setFieldError(textInputLayout, null)
            }

            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(
                    clientName
                )
            ) {
                return
            }

            val loginDialog = LoginDialog(c.userNameLayout?.context)
            // Confirming runs LoginSubmitCallback with the validated values, and cancelling runs
            // LoginCancelCallback.
            loginDialog.onConfirm = LoginSubmitCallback(
                c,
                userName!!,
                password!!,
                clientName!!)
            loginDialog.onCancel = LoginCancelCallback(
                c)
            loginDialog.show()
        }

        @JvmStatic
        fun requestPasswordRecovery(c: AuthorizationController, view: View, logonName: String) {
            c.showProgressDialog(null)
            c.setRecoveryLoading(true)

            val subscription = c.subscription
            val parameters = JsonObject()
            parameters.addProperty("logonName", logonName)
            val call = ApiRequest(
                ServiceProvider.getService("ServiceLocator.getInstance()"), "auth/RecoverPassword")
            call.setBody(parameters)
            val observable = call.post()
            subscription.add(
                io.reactivex.Completable.fromSingle(
                    observable)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(PasswordRecoveryErrorHandler(
                        c,
                        logonName,
                        view), PasswordRecoveryFailureHandler(c)))
        }

        @JvmStatic
        fun setSignInLoading(c: AuthorizationController, loading: Boolean) {
            val check = !loading
            c.userNameLayout?.isEnabled = check
            c.passwordLayout?.isEnabled = check
            c.view?.findViewById<TextInputLayout>(R.id.authorization_client_name)?.isEnabled =
                check

            val authorizeButton =
                c.view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)
            if (loading) {
                authorizeButton?.also {
                    it.text = ""
                    it.isEnabled = false
                }
                c.view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.apply {
                    this.isEnabled = false
                }

                c.view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.apply {
                    this.visibility = View.VISIBLE
                }
            } else {
                authorizeButton?.also {
                    it.setText(R.string.sing_in)
                    it.isEnabled = true
                }
                c.view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.apply {
                    this.isEnabled = true
                }

                c.view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.apply {
                    this.visibility = View.GONE
                }
            }
        }
    }
}
