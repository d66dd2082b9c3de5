/*
 * Runs the startup flow: it publishes the current flow state (Loading, Closed, GDPR,
 * Authorization) through stateLive and one-off flow events through eventLive, and a UI observer
 * reacts to both. At construction it chooses Loading or Closed and subscribes to two event-bus
 * event types, which are delivered on the main thread. startLoading runs once, guarded by
 * initRequested. It fetches the onboarding completion status, or uses UNKNOWN when the onboarding
 * experiment is off, passes the outcome to the onboarding manager's result callback, and then
 * routes to GDPR, Authorization, a navigation event or loadServices. loadServices marks the splash
 * as passed, closes the flow and checks the account.
 */
package app.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.SubscriptionRepository
import app.events.ServicePair as AuthorizationEvent
import app.di.AppComponent2 as ServiceLocator
import app.completion.CompletionStatus
import app.completion.OnboardingManager
import app.bus.EventBus
import completion.CompletionResult as OnboardingEvent
import app.prefs.PreferenceUtils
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

class StartupViewModel : ViewModel(), OemFlowController {

    /**
     * Holds the subscriptions this view model owns, and onCleared disposes them so their callbacks
     * stop. The status-report requests in startLoading are added to the manager's own container
     * instead.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Written with setValue, so every write must happen on the main thread. Most writers first
     * compare against the current value so that an observer does not get the same step twice.
     */
    @JvmField val stateLive = MutableLiveData<OemFlowController.OemFlowState>()
    @JvmField val eventLive = MutableLiveData<OemFlowController.OemFlowEvent>()
    @JvmField val serviceLive = MutableLiveData<Service>()
    /**
     * Returns the same LiveData object as serviceLive, so writes to either one reach the same
     * observers.
     */
    override val services: MutableLiveData<Service>
        get() = serviceLive
    override val events: LiveData<OemFlowController.OemFlowEvent>
        get() = eventLive
    /**
     * Set by the first startLoading call and never reset, so every later call returns at once.
     */
    var initRequested = false
    override val stepState: LiveData<OemFlowController.OemFlowState>
        get() = stateLive

    init {
        // Starts at Loading only when the splash must be shown. showAuthorization and loadServices
        // compare against Closed before writing.
        stateLive.setValue(
            if (shouldShowSplash()) OemFlowController.OemFlowState.Loading
            else OemFlowController.OemFlowState.Closed
        )

        disposables.add(
            EventBus.INSTANCE.listen(AuthorizationEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AuthorizationEnforcer<Any>(this))
        )
        disposables.add(
            EventBus.INSTANCE.listen(OnboardingEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(OnboardingStatusReporter<Any>(this))
        )
    }

    companion object {
        val userSeet2: AppSettings
            get() = ServiceLocator.getInstance().userSettings

        /**
         * Worked example: if skipSplash is true, there is no active service, and both
         * showSplashLogin and mandatoryAuthorization are true, then needsRegistration is true and
         * the splash still shows. If skipSplash is false, the result is always true.
         */
        fun shouldShowSplash() =
            !appConfig.appMode.skipSplash || needsRegistration() || needsSplash()
        val appConfig: AppConfig
            get() = ServiceLocator.getInstance().appConfig

        fun needsRegistration() =
            !hasActiveService() && appConfig.oemBuildParams.showSplashLogin &&
                appConfig.oemBuildParams.mandatoryAuthorization

        /**
         * Stays true only while showSplashLogin is set and markSplashPassed has not yet written
         * "is_splash_passed".
         */
        fun needsSplash() =
            !ServiceLocator.getInstance().userSettings
                .statePrefs.getBoolean("is_splash_passed", false) && appConfig.oemBuildParams.showSplashLogin

        /**
         * A missing current service counts as no active service.
         */
        fun hasActiveService() =
            ServiceLocator.getInstance().getServiceRepository().currentService?.isRegisteredUser ?: false
    }

    override fun showAuthorization() {
        // A flow that is already Closed is not reopened. Once the status arrives, COMPLETED or
        // CANCELLED_OR_ABORTED loads services, and any other status emits RetryEvent so the UI
        // tries again.
        if (ServiceLocator.getInstance().userSettings.isOnboardingExperiment) {
            val newState = if (shouldShowSplash()) OemFlowController.OemFlowState.Loading
                else OemFlowController.OemFlowState.Closed
            if (stateLive.value != OemFlowController.OemFlowState.Closed) {
                stateLive.setValue(newState)
            }
            withServiceStatus {
                // The status is applied to the manager before the branch, so it is applied
                // whichever way the flow continues.
                OnboardingManager.instance!!.applyStatus(it)
                if (it != CompletionStatus.COMPLETED &&
                    it != CompletionStatus.CANCELLED_OR_ABORTED) {
                    eventLive.setValue(OemFlowController.OemFlowEvent.RetryEvent())
                } else {
                    loadServices()
                }
            }
        } else
            loadServices()
    }

    override fun dismissDialog() {
        eventLive.setValue(OemFlowController.OemFlowEvent.NavigateEvent("DESTINATION_SCREEN_HOME"))
    }

    /**
     * Both branches load services. A sign-up redirect also emits a consent event after the loading
     * has started.
     */
    override fun notifyResult(authorized: Boolean, redirectScreen: String?) {
        OnboardingManager.instance!!.reportStatus(authorized)
        if (redirectScreen == "DESTINATION_SCREEN_SIGN_UP") {
            loadServices()
            showRegistrationPrompt()
        } else {
            loadServices()
        }
    }

    override fun startLoading() {
        if (initRequested) return
        initRequested = true
        // The status is UNKNOWN when the experiment is off, so the reporting block is skipped and
        // only the routing below runs.
        withServiceStatus { status ->
            if (status != CompletionStatus.UNKNOWN) {
                val manager = OnboardingManager.instance!!
                val userSettings = ServiceLocator.getInstance().userSettings

                // request that sends the onboarding status to the server
                fun statusRequest(reported: CompletionStatus): io.reactivex.Single<JsonElement> {
                    val service = ServiceLocator.getInstance().getServiceRepository().currentService
                    val body = JsonObject()
                    body.addProperty("status", reported.value)
                    val request = ApiRequest(service, "onboarding")
                    request.setBody(body)
                    return request.post().retry(3L)
                }

                // The branch decides the boolean passed to the callback. Example: NOT_COMPLETED,
                // onboarding not yet passed, experiment on, and neither "need_show_onboarding"
                // flag set: the code posts CANCELLED_OR_ABORTED and passes true.
                manager.resultCallback.invoke(when (status) {
                    CompletionStatus.COMPLETED -> {
                        ServiceLocator.getInstance().userSettings.markOnboardingPassed()
                        false
                    }
                    // Clears the onboarding need and updates the banner dates. A user who has
                    // already passed onboarding gets COMPLETED re-sent and false; otherwise the
                    // callback gets true.
                    CompletionStatus.CANCELLED_OR_ABORTED -> {
                        val current = ServiceLocator.getInstance().userSettings
                        current.clearOnboardingNeed()
                        current.updateBannerDates()
                        if (userSettings.isOnboardingPassed) {
                            manager.disposables.add(
                                statusRequest(CompletionStatus.COMPLETED).subscribe({ }, { })
                            )
                            false
                        } else true
                    }
                    CompletionStatus.NOT_COMPLETED -> {
                        if (userSettings.isOnboardingPassed) {
                            manager.disposables.add(
                                statusRequest(CompletionStatus.COMPLETED).subscribe({ }, { })
                            )
                            false
                        } else if (
                            userSettings.isOnboardingExperiment &&
                            !userSettings.statePrefs.getBoolean("need_show_onboarding", false) &&
                            !userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)
                        ) {
                            manager.disposables.add(
                                statusRequest(CompletionStatus.CANCELLED_OR_ABORTED).subscribe({ }, { })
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

            // The routing below runs for every status, including UNKNOWN.
            val settings = userSeet2
            val config = appConfig
            val hasService = hasActiveService()
            val gdprOnboarding = config.oemBuildParams.showGdprConsentBanner &&
                !settings.statePrefs.getBoolean("GdprAccepted", false)

            // An active service counts as having passed the splash. That makes needsSplash false,
            // and needsRegistration is also false with a service, so the flow skips Authorization
            // unless GDPR is pending.
            if (hasService)
                markSplashPassed()

            // A pending GDPR consent takes priority over authorization and loading.
            if (gdprOnboarding) {
                stateLive.setValue(OemFlowController.OemFlowState.GDPR)
            } else if (needsSplash() || needsRegistration()) {
                if (stateLive.value != OemFlowController.OemFlowState.Authorization) {
                    stateLive.setValue(OemFlowController.OemFlowState.Authorization)
                }
            } else {
                // A guest who has no splash login and has not passed onboarding is sent home (free
                // app or hidden registration) or to sign-up, and loadServices is skipped.
                if (!hasService &&
                    settings.isOnboardingExperiment &&
                    !appConfig.oemBuildParams.showSplashLogin &&
                    !settings.isOnboardingPassed
                ) {
                    eventLive.setValue(OemFlowController.OemFlowEvent.NavigateEvent(
                        if (config.oemBuildParams.isFreeApp || config.oemBuildParams.hideRegister) {
                            "DESTINATION_SCREEN_HOME"
                        } else {
                            "DESTINATION_SCREEN_SIGN_UP"
                        }
                    ))
                    return@withServiceStatus
                }
                // A pending onboarding intro emits RetryEvent instead of loading services.
                if (settings.isOnboardingExperiment &&
                    settings.statePrefs.getBoolean("need_show_onboarding_intro", false)
                ) {
                    eventLive.setValue(OemFlowController.OemFlowEvent.RetryEvent())
                    return@withServiceStatus
                }
                loadServices()
            }
        }
    }

    /**
     * With the experiment on, the manager is handed this model's disposables and calls body once
     * it has a status. Otherwise body runs at once with UNKNOWN.
     */
    fun withServiceStatus(body: (CompletionStatus) -> Unit) {
        if (ServiceLocator.getInstance().userSettings.isOnboardingExperiment) {
            val service = ServiceLocator.getInstance().getServiceRepository().currentService
            OnboardingManager.instance!!.requestStatus(
                service,
                disposables,
                body
            )
        } else
            body(CompletionStatus.UNKNOWN)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * The splash is marked passed before the state closes, so needsSplash and shouldShowSplash see
     * it afterwards.
     */
    fun loadServices() {
        markSplashPassed()
        if (stateLive.value != OemFlowController.OemFlowState.Closed) {
            stateLive.setValue(OemFlowController.OemFlowState.Closed)
        }
        val service = ServiceLocator.getInstance().getServiceRepository().currentService
        val single = SubscriptionRepository.isAccountActive(service)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Success goes to a handler bound to this model and the service it was read for, and
        // errors are swallowed by the empty consumer. The observer is itself the disposable, so
        // adding it lets onCleared cancel the check.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ServiceFailureConsumer<Any>(this, service), io.reactivex.internal.functions.Functions.emptyConsumer())
        single.subscribe(observer)
        disposables.add(observer)
    }

    fun markSplashPassed() {
        PreferenceUtils.putBoolean(userSeet2.statePrefs, "is_splash_passed", true)
    }

    /**
     * The event flag is true when authorization is optional, which lets the prompt be skipped.
     */
    fun showRegistrationPrompt() {
        eventLive.setValue(OemFlowController.OemFlowEvent.ConsentEvent(
            !appConfig.oemBuildParams.mandatoryAuthorization
        ))
    }

    /**
     * TimeLoader runs on the io scheduler, and its result is handled on the main thread so that
     * eventLive can use setValue.
     */
    fun loadServerTime() {
        disposables.add(io.reactivex.Single.fromCallable(TimeLoader)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.BiConsumer { old, _ ->
                val state = old as SubscriptionState
                // With active subscriptions, the count runs to the first active subscription's
                // timestamp; otherwise it runs to expiryDate.
                val daysLeft =
                    if (state.hasActiveSubscriptions())
                        state.daysUntil(Date(state.activeSubscriptions.first().timestamp))
                    else state.daysUntil(state.expiryDate)
                val hasExpired = state.isSubscriptionExpired
                // False only when there are active subscriptions and a trial. Example: active with
                // a trial gives false; active without a trial gives true.
                val allowRetry =
                    !state.hasActiveSubscriptions() || !state.hasTrial
                eventLive.setValue(
                    OemFlowController.OemFlowEvent.TimedEvent(
                        hasExpired, daysLeft, allowRetry))
            }))
    }

    override fun retryLoad() {
        loadServerTime()
    }

    override fun finishFlow() {
        // A mandatory login without a service re-prompts. Otherwise a pending onboarding sends the
        // user home, and only in the remaining case are services loaded.
        if (appConfig.oemBuildParams.mandatoryAuthorization && !hasActiveService())
            showRegistrationPrompt()
        else {
            if (ServiceLocator.getInstance().userSettings.isOnboardingExperiment &&
                ServiceLocator.getInstance().userSettings.statePrefs.getBoolean("need_show_onboarding", false)) {
                eventLive.setValue(OemFlowController.OemFlowEvent.NavigateEvent("DESTINATION_SCREEN_HOME"))
            } else {
                loadServices()
            }
        }
    }

    override fun openSettings() {
        eventLive.setValue(OemFlowController.OemFlowEvent.DismissEvent())
    }

    override fun reloadPublications() {
        loadServices()
    }

    override fun closeScreen() {
        // Storing the acceptance makes the GDPR check in startLoading fail from now on. apply
        // writes asynchronously, but later reads through the same preferences already see the
        // value.
        userSeet2.statePrefs.edit().putBoolean("GdprAccepted", true).apply()
        // When registration is still required, the dialog is dismissed instead of loading
        // services.
        if (needsRegistration()) {
            eventLive.setValue(OemFlowController.OemFlowEvent.DismissEvent())
        } else
            loadServices()
    }

    override fun acceptTerms() {
        loadServerTime()
    }

    override fun setGdprAccepted(accepted: Boolean) {
        if (accepted) {
            // Only an accepted consent is reported, but services load either way.
            OnboardingManager.instance!!.reportStatus(true)
        }
        loadServices()
    }

    override fun skipStep() {
        eventLive.setValue(OemFlowController.OemFlowEvent.BackEvent())
    }

    /**
     * Reads the current service each time it is called, which happens on the io thread in
     * loadServerTime.
     */
    object TimeLoader : Callable<Any?> {
        override fun call(): Any? {
            return SubscriptionRepository.fetchSubscriptionStatus(
                ServiceLocator.getInstance().getServiceRepository().currentService)
        }
    }

}
