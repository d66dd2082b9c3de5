package app.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.a0_2
import androidx.lifecycle.r_2
import app.api.SubscriptionRepository
import app.auth.AuthorizationEvent
import app.authorization.ServiceLocator
import app.completion.CompletionStatus
import app.completion.OnboardingManager
import app.events.EventBus
import app.onboarding.OnboardingEvent
import app.preferences.saveBoolean
import app.service.SubscriptionState
import app.settings2.AppConfig
import app.settings2.AppSettings
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.OemFlowController
import java.util.Date
import java.util.concurrent.Callable

class StartupViewModel : a0_2(), OemFlowController {

    val disposables = nl.a_2()
    val stateLive = r_2<OemFlowController.OemFlowState>()
    val eventLive = r_2<OemFlowController.OemFlowEvent>()
    val serviceLive = r_2<Service>()
    override val services: r_2<Service>
        get() = serviceLive
    override val events: LiveData<OemFlowController.OemFlowEvent>
        get() = eventLive
    var initRequested = false
    override val stepState: LiveData<OemFlowController.OemFlowState>
        get() = stateLive

    init {
        // The first state comes from the same rule as recheckStatus, so the Loading or Closed
        // choice matches before start() runs.
        stateLive.l(
            if (shouldShowSplash()) OemFlowController.OemFlowState.Loading
            else OemFlowController.OemFlowState.Closed
        )

        // Both event subscriptions are added to disposables, the same container V1 acts on.
        disposables.a(
            EventBus.instance.listen(AuthorizationEvent::class.java)
                .j(ml.a_2.a())
                .m(AuthorizationEnforcer(this))
        )
        disposables.a(
            EventBus.instance.listen(OnboardingEvent::class.java)
                .j(ml.a_2.a())
                .m(OnboardingStatusReporter(this))
        )
    }

    companion object {
        val userSeet2: AppSettings
            get() = ServiceLocator.getInstance().userSettings

        /**
         * The splash is skipped only when the app mode skips it and neither registration nor the
         * splash step is pending.
         */
        fun shouldShowSplash() =
            !appConfig.appMode.skipSplash || needsRegistration() || needsSplash()
        val appConfig: AppConfig
            get() = ServiceLocator.getInstance().appConfig

        /**
         * Registration is needed only with no registered service and both showSplashLogin and
         * mandatoryAuthorization set.
         */
        fun needsRegistration() =
            !hasActiveService() && appConfig.oemBuildParams.showSplashLogin &&
                appConfig.oemBuildParams.mandatoryAuthorization

        /**
         * The splash step stays pending until is_splash_passed is stored, and only in builds with
         * showSplashLogin.
         */
        fun needsSplash() =
            !ServiceLocator.getInstance().userSettings
                .statePrefs.getBoolean("is_splash_passed", false) && appConfig.oemBuildParams.showSplashLogin

        /**
         * A null current service counts as no active service.
         */
        fun hasActiveService() =
            ServiceLocator.getInstance().storeProvider.currentService?.isRegisteredUser ?: false
    }

    override fun recheckStatus() {
        if (ServiceLocator.getInstance().userSettings.isOnboardingExperiment) {
            val newState = if (shouldShowSplash()) OemFlowController.OemFlowState.Loading
                else OemFlowController.OemFlowState.Closed
            // A Closed state is never moved back to Loading here.
            if (stateLive.d() != OemFlowController.OemFlowState.Closed) {
                stateLive.l(newState)
            }
            withServiceStatus {
                OnboardingManager.instance!!.onStatusChanged(it)
                // Any status other than COMPLETED or CANCELLED_OR_ABORTED asks for a retry instead
                // of loading services.
                if (it != CompletionStatus.COMPLETED &&
                    it != CompletionStatus.CANCELLED_OR_ABORTED) {
                    eventLive.l(OemFlowController.OemFlowEvent.RetryEvent())
                } else {
                    loadServices()
                }
            }
        } else
            loadServices()
    }

    override fun open() {
        eventLive.l(OemFlowController.OemFlowEvent.NavigateEvent("DESTINATION_SCREEN_HOME"))
    }

    override fun onOnboardingResult(authorized: Boolean, redirectScreen: String?) {
        OnboardingManager.instance!!.reportStatus(authorized)
        // Both branches load services; a sign-up redirect also shows the registration prompt.
        if (redirectScreen == "DESTINATION_SCREEN_SIGN_UP") {
            loadServices()
            showRegistrationPrompt()
        } else {
            loadServices()
        }
    }

    override fun start() {
        // start() runs its body once per view model; later calls return at once.
        if (initRequested) return
        initRequested = true
        withServiceStatus { status ->
            if (status != CompletionStatus.UNKNOWN) {
                val manager = OnboardingManager.instance!!
                val userSettings = ServiceLocator.getInstance().userSettings

                // request that sends the onboarding status to the server
                fun statusRequest(reported: CompletionStatus): ll.v_2<JsonElement> {
                    val service = ServiceLocator.getInstance().storeProvider.currentService
                    val body = JsonObject()
                    body.addProperty("status", reported.value)
                    val request = ApiRequest(service, "onboarding")
                    request.setPostData(body)
                    return request.post().u(3L)
                }

                // The Boolean given to resultCallback is true only for CANCELLED_OR_ABORTED
                // without a local pass, or NOT_COMPLETED in the experiment with no onboarding flag
                // set.
                manager.resultCallback.j(when (status) {
                    CompletionStatus.COMPLETED -> {
                        ServiceLocator.getInstance().userSettings.markOnboardingPassed()
                        false
                    }
                    CompletionStatus.CANCELLED_OR_ABORTED -> {
                        val current = ServiceLocator.getInstance().userSettings
                        current.clearOnboardingNeed()
                        current.updateBannerDates()
                        // A locally passed onboarding takes precedence, so COMPLETED is reported
                        // instead of the cancelled status.
                        if (userSettings.isOnboardingPassed) {
                            manager.disposables.a(
                                statusRequest(CompletionStatus.COMPLETED).w()
                            )
                            false
                        } else true
                    }
                    CompletionStatus.NOT_COMPLETED -> {
                        if (userSettings.isOnboardingPassed) {
                            manager.disposables.a(
                                statusRequest(CompletionStatus.COMPLETED).w()
                            )
                            false
                        } else if (
                            userSettings.isOnboardingExperiment &&
                            !userSettings.statePrefs.getBoolean("need_show_onboarding", false) &&
                            !userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)
                        ) {
                            // With no onboarding step pending locally, an incomplete status is
                            // reported as CANCELLED_OR_ABORTED.
                            manager.disposables.a(
                                statusRequest(CompletionStatus.CANCELLED_OR_ABORTED).w()
                            )
                            true
                        } else {
                            false
                        }
                    }
                    else -> {
                        false
                    }
                })
            }

            val settings = userSeet2
            val config = appConfig
            val hasService = hasActiveService()
            val gdprOnboarding = config.oemBuildParams.showGdprConsentBanner &&
                !settings.statePrefs.getBoolean("GdprAccepted", false)

            // Storing the splash flag here makes needsSplash() false below for any registered
            // user.
            if (hasService)
                markSplashPassed()

            // GDPR consent comes first, then splash or registration, then the navigation, retry or
            // loading paths.
            if (gdprOnboarding) {
                stateLive.l(OemFlowController.OemFlowState.GDPR)
            } else if (needsSplash() || needsRegistration()) {
                if (stateLive.d() != OemFlowController.OemFlowState.Authorization) {
                    stateLive.l(OemFlowController.OemFlowState.Authorization)
                }
            } else {
                // Unregistered experiment users in builds without splash login go to home in free
                // or hide-register builds, otherwise to sign-up, and services are not loaded.
                if (!hasService &&
                    settings.isOnboardingExperiment &&
                    !appConfig.oemBuildParams.showSplashLogin &&
                    !settings.isOnboardingPassed
                ) {
                    eventLive.l(OemFlowController.OemFlowEvent.NavigateEvent(
                        if (config.oemBuildParams.isFreeApp || config.oemBuildParams.hideRegister) {
                            "DESTINATION_SCREEN_HOME"
                        } else {
                            "DESTINATION_SCREEN_SIGN_UP"
                        }
                    ))
                    return@withServiceStatus
                }
                if (settings.isOnboardingExperiment &&
                    settings.statePrefs.getBoolean("need_show_onboarding_intro", false)
                ) {
                    // A pending onboarding intro emits a retry instead of loading services.
                    eventLive.l(OemFlowController.OemFlowEvent.RetryEvent())
                    return@withServiceStatus
                }
                loadServices()
            }
        }
    }

    fun withServiceStatus(body: (CompletionStatus) -> Unit) {
        // Outside the experiment the body runs at once with UNKNOWN; inside,
        // OnboardingManager.instance must be set or the !! throws.
        if (ServiceLocator.getInstance().userSettings.isOnboardingExperiment) {
            val service = ServiceLocator.getInstance().storeProvider.currentService
            OnboardingManager.instance!!.requestStatus(
                service,
                disposables,
                body
            )
        } else
            body(CompletionStatus.UNKNOWN)
    }

    override fun V1() {
        disposables.d()
    }

    fun loadServices() {
        // Loading services always marks the splash as passed and leaves the flow Closed, so
        // needsSplash() stays false afterwards.
        markSplashPassed()
        if (stateLive.d() != OemFlowController.OemFlowState.Closed) {
            stateLive.l(OemFlowController.OemFlowState.Closed)
        }
        val service = ServiceLocator.getInstance().storeProvider.currentService
        val single = SubscriptionRepository.isAccountActive(service)
            .r(ml.a_2.a())
        // Failures of the account check go to ServiceFailureConsumer; the observer is added to
        // disposables.
        val observer = sl.g_2(ServiceFailureConsumer(this, service), ql.a_2.e)
        single.c(observer)
        disposables.a(observer)
    }

    fun markSplashPassed() {
        userSeet2.statePrefs.saveBoolean("is_splash_passed", true)
    }

    fun showRegistrationPrompt() {
        // The argument is the inverse of mandatoryAuthorization, so it is true only when
        // authorization is optional.
        eventLive.l(OemFlowController.OemFlowEvent.ConsentEvent(
            !appConfig.oemBuildParams.mandatoryAuthorization
        ))
    }

    fun loadServerTime() {
        disposables.a(yl.k_2(TimeLoader, 1)
            .B(hm.a_2.c)
            .r(ml.a_2.a())
            .x(ol.b_2 { old, _ ->
                val state = old as SubscriptionState
                // Days are counted to the first active subscription's timestamp when one exists,
                // otherwise to the expiry date.
                val daysLeft =
                    if (state.hasActiveSubscriptions())
                        state.daysUntil(Date(state.activeSubscriptions.first().timestamp))
                    else state.daysUntil(state.expiryDate)
                val hasExpired = state.isSubscriptionExpired
                // Retry is refused only when there are active subscriptions and a trial; with no
                // active subscription it is always allowed.
                val allowRetry =
                    !state.hasActiveSubscriptions() || !state.hasTrial
                eventLive.l(
                    OemFlowController.OemFlowEvent.TimedEvent(
                        hasExpired, daysLeft, allowRetry))
            }))
    }

    override fun retry() {
        loadServerTime()
    }

    override fun finish() {
        // Mandatory authorization without an active service always shows the prompt before any
        // loading.
        if (appConfig.oemBuildParams.mandatoryAuthorization && !hasActiveService())
            showRegistrationPrompt()
        else {
            if (ServiceLocator.getInstance().userSettings.isOnboardingExperiment &&
                ServiceLocator.getInstance().userSettings.statePrefs.getBoolean("need_show_onboarding", false)) {
                eventLive.l(OemFlowController.OemFlowEvent.NavigateEvent("DESTINATION_SCREEN_HOME"))
            } else {
                loadServices()
            }
        }
    }

    override fun openSettings() {
        eventLive.l(OemFlowController.OemFlowEvent.DismissEvent())
    }

    override fun proceed() {
        loadServices()
    }

    override fun closeScreen() {
        // The acceptance is saved before the check so a later start() no longer enters the GDPR
        // state.
        userSeet2.statePrefs.edit().putBoolean("GdprAccepted", true).apply()
        if (needsRegistration()) {
            eventLive.l(OemFlowController.OemFlowEvent.DismissEvent())
        } else
            loadServices()
    }

    override fun refreshTrialState() {
        loadServerTime()
    }

    override fun completeOnboarding(accepted: Boolean) {
        // Only an accepted onboarding is reported; services load either way.
        if (accepted) {
            OnboardingManager.instance!!.reportStatus(true)
        }
        loadServices()
    }

    override fun skipStep() {
        eventLive.l(OemFlowController.OemFlowEvent.BackEvent())
    }

    object TimeLoader : Callable<Any?> {
        override fun call(): Any? {
            return SubscriptionRepository.fetchSubscriptionStatus(
                ServiceLocator.getInstance().storeProvider.currentService)
        }
    }

}
