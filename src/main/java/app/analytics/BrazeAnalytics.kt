package app.analytics

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.analytics2.AnalyticsTracker
import app.analytics2.AnalyticsTracker.BannerAction
import app.analytics2.AnalyticsTracker.BannerName
import app.analytics2.AnalyticsTracker.BannerTab
import app.analytics2.AnalyticsTracker.ProductType
import app.analytics2.AnalyticsTracker.PurchaseItem
import app.analytics2.AnalyticsTracker.SearchSource
import app.analytics2.AnalyticsTracker.ShareType
import app.analytics2.PermissionResultListener
import app.analytics3.AnalyticsConfigLoader
import app.api.AccountApi
import app.api.SubscriptionRepository
import app.article.Article
import app.bus.EventBus
import app.events.AccountSettingChanged
import app.events.ServicePair
import app.events.ServiceState
import vc.HotzoneController
import app.service.ServiceRepository
import app.service.SubscriptionState
import app.sponsorship.Sponsorship
import com.appboy.Appboy
import com.appboy.AppboyUser
import com.appboy.models.outgoing.AppboyProperties
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.CatalogItem.PublicationType
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import messaging.push.TokenTaskListener

/**
 * Forwards selected app events to Braze (the Appboy SDK) as custom events, and keeps the current
 * Braze user's attributes in step with account services, sponsorship state and profile data.
 * Tracker overrides either build a property map for logEvent or do nothing. The private
 * preferences file caches what was last sent, so most attributes reach Braze only when their value
 * changes.
 */
internal class BrazeAnalytics(
    val context: Context,
    val services: ServiceRepository,
    val accountStore: HotzoneController,
    val analyticsConfig: AnalyticsConfigLoader
) : AnalyticsTracker, PermissionResultListener {

    /**
     * The single Appboy instance for this context; every custom event and user attribute in this
     * class goes through it.
     */
    private val appboy: Appboy = Appboy.getInstance(context)

    /**
     * Caches the last value sent to Braze for each key (names, email, consent, push state, linked
     * services) plus the "userWasChange" flag. syncUser clears the whole file when it switches the
     * Braze user, so every cached attribute counts as changed and is sent again for the new user.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    init {

        // Runs Navigator(this) once as a Callable on an IO thread and hands its outcome to
        // ErrorLogger on the main thread.
        Single.fromCallable(Navigator(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ErrorLogger)

        // One PushListener, sharing this class's preferences, both joins the GCM callback list and
        // receives the Firebase token once the asynchronous token task completes.
        val pushListener = PushListener(
            context,
            preferences
        )
        GcmListener.callbacks.add(pushListener)

        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(TokenTaskListener<String>(pushListener))

        // Syncs the default service right away if one exists; later ServicePair events re-sync
        // only when the first service of the pair is enabled.
        services.defaultService?.apply(this::syncUser)
        EventBus.INSTANCE.listen(ServicePair::class.java)
            .filter { it.first.enabled }
            .subscribe { syncUser(it.first) }

        // Update Linked Services
        EventBus.INSTANCE.listen(ServicePair::class.java).subscribe { syncLinkedServices() }
        // Linked services are rebuilt on every ServicePair event and on each ServiceState that
        // reports active.
        EventBus.INSTANCE.listen(ServiceState::class.java)
            .filter { it.isActive }
            .subscribe { syncLinkedServices() }

        // Update profile info
        EventBus.INSTANCE.listen(AccountSettingChanged::class.java)
            .subscribe { syncUser(it.service) }

        // Update hotspot info
        accountStore.subscribe { sponsorship: Sponsorship ->
            appboy.currentUser?.let { user ->
                val hotspotId = sponsorship.hotzoneId.takeUnless(String?::isNullOrEmpty) ?: "0"
                // A null or empty id or industry is sent as "0". When Braze has no current user,
                // the sponsorship update is dropped rather than queued.
                val hotspotCategory = sponsorship.hotzoneIndustry.takeUnless(String?::isNullOrEmpty) ?: "0"
                user.setCustomUserAttribute("HotspotID", hotspotId)
                user.setCustomUserAttribute("HotspotCategory", hotspotCategory)
            }
        }

    }

    override fun trackTranslate(from: String, to: String) {
        logEvent("PR_Translate", hashMapOf("from" to from, "to" to to))
    }

    override fun trackSignUp(value: String) {
        logEvent("PR_Signed_Up", hashMapOf("method" to value))
    }

    /**
     * Sends "PR_Sponsor_tap_WelcomeMessage" using the hotzone fields of accountStore.lastStatus,
     * each falling back to "0" when null or empty. The position goes out as a string, for example
     * 3 becomes "3".
     */
    override fun onPermissionGranted(context: Activity, position: Int, title: String) {
        val hotspotId = accountStore.lastStatus.hotzoneId.takeUnless(String?::isNullOrEmpty) ?: "0"
        val hotspotCategory = accountStore.lastStatus.hotzoneIndustry.takeUnless(String?::isNullOrEmpty) ?: "0"
        logEvent("PR_Sponsor_tap_WelcomeMessage", hashMapOf(
            "Title" to title,
            "ListPosition" to position.toString(),
            "HotspotID" to hotspotId,
            "industry" to hotspotCategory
        ))
    }

    override fun trackLogin(method: String, service: Service) {
        logEvent("PR_Signed_In", hashMapOf("method" to method, "service" to service.name))
    }

    override fun trackFavoriteAdded(item: CatalogItem) {
        logEvent("PR_Favorite_Added", hashMapOf("title" to item.title))
    }

    override fun trackFavoriteRemoved(item: CatalogItem) {
        logEvent("PR_Favorite_Removed", hashMapOf("title" to item.title))
    }

    override fun trackMainMenu(value: String) {
        logEvent("PR_Main_Menu", hashMapOf("selection" to value))
    }

    override fun trackSearchActivated(context: Activity, by: String) {
        logEvent("PR_Search_Activated", hashMapOf("term" to by))
    }

    override fun trackSearchDropdownClick(context: Activity, scope: String, term: String) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf("term" to term, "type" to scope))
    }

    /**
     * A null path is not skipped: logEvent's fallback branch sends it as an empty string.
     */
    override fun trackCatalogScreen(context: Activity, value: String?) {
        logEvent("PR_Catalog", hashMapOf("path" to value))
    }

    override fun trackSettingsScreen(context: Activity, value: String) {
        logEvent("PR_Settings", hashMapOf("section" to value))
    }

    override fun trackAccountsScreen(context: Activity) {
        // Passing null props makes logEvent send the event with no properties at all.
        logEvent("PR_Accounts", null)
    }

    override fun trackBookmarksScreen(context: Activity, folder: Collection) {
        logEvent("PR_Bookmarks", hashMapOf("label" to folder.name))
    }

    override fun trackBookmarkChanged(value: Article, action: String) {
        // The article is identified by its buildSlug() value, not by its headline.
        logEvent("PR_Bookmark_Changed", hashMapOf("title" to value.buildSlug(), "action" to action))
    }

    override fun trackFeedFlowScreen(context: Activity) {
        logEvent("PR_Feed_Flow", null)
    }

    /**
     * Not part of the tracker interface and sends nothing, as does trackSearchArticleSeeAllClick.
     */
    fun trackSearchInterestSeeAllClick() {}

    override fun trackReplicaPage(value: LibraryItem) {}

    override fun trackArticleTextScreen(context: Activity, value: Article) {
        // A missing headline is sent as an empty string through orEmpty().
        logEvent("PR_Article_Text", hashMapOf("title" to value.sourceName, "date" to value.dateKey, "headline" to value.headline?.text.orEmpty()))
    }

    override fun trackCommentsScreen(context: Activity, value: Article) {
        logEvent("PR_Comments", hashMapOf("title" to value.sourceName, "date" to value.dateKey, "headline" to value.headline?.text.orEmpty()))
    }

    override fun trackDownloadedScreen(context: Activity) {
        logEvent("PR_Downloaded", null)
    }

    override fun trackExplorePublicationDetails(context: Activity) {
    }

    override fun trackHomeLatestNewsScreen(context: Activity) {
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: LibraryItem) {
        // When publicationType is null, ?.toString() yields null, which logEvent turns into "".
        logEvent("PR_Issue_Flow", hashMapOf("title" to newspaper.issue.getSlug(), "type" to newspaper.publicationType?.toString()))
    }

    override fun trackSupplementScreen(context: Activity) {
    }

    override fun trackOnlineStoriesScreen(context: Activity) {
    }

    override fun trackListenScreen(context: Activity, value: CatalogItem) {
        logEvent("PR_Listen", hashMapOf("title" to value.title, "date" to value.issueDate.toString()))
    }

    override fun trackReplicaScreen(context: Activity, newspaper: LibraryItem) {
        // Document titles are prefixed with the hotzone name and a dash. For example, hotzoneId
        // "12", hotzoneName "Cafe" and title "Menu" give "Cafe-Menu", while an empty hotzoneId
        // gives "-Menu". All other types use the issue slug.
        val title = if (newspaper.publicationType == PublicationType.Document) {
            "${if (accountStore.lastStatus.hotzoneId.isNullOrEmpty()) { "" } else { accountStore.lastStatus.hotzoneName} }-${newspaper.title}"
        } else {
            newspaper.issue.getSlug()
        }

        // The hotspot fields fall back to "0" in the same way as the sponsor-tap events.
        logEvent("PR_Replica", hashMapOf("title" to title, "type" to newspaper.publicationType?.toString(),
            "hotspotID" to (accountStore.lastStatus.hotzoneId.takeUnless(String?::isNullOrEmpty) ?: "0"),
            "industry" to (accountStore.lastStatus.hotzoneIndustry.takeUnless(String?::isNullOrEmpty) ?: "0")
        ))
    }

    override fun trackSingleIssuePurchased() {
    }

    override fun onNewspaperOpened(p0: LibraryItem) {
    }

    override fun onNewspaperClosed(p0: LibraryItem) {
    }

    /**
     * Mirrors onPermissionGranted with the same fields and "0" fallbacks, but logs
     * "PR_Sponsor_tap_Carousel".
     */
    override fun onPermissionDenied(value: Activity, position: Int, title: String) {
        val hotspotId = accountStore.lastStatus.hotzoneId.takeUnless(String?::isNullOrEmpty) ?: "0"
        val hotspotCategory = accountStore.lastStatus.hotzoneIndustry.takeUnless(String?::isNullOrEmpty) ?: "0"
        logEvent("PR_Sponsor_tap_Carousel", hashMapOf(
            "Title" to title,
            "ListPosition" to position.toString(),
            "HotspotID" to hotspotId,
            "industry" to hotspotCategory
        ))
    }

    /**
     * This override and its empty neighbours send nothing to Braze; only methods that call
     * logEvent produce events.
     */
    override fun trackThreshold10Articles() {
    }

    override fun trackThreshold10Issues() {
    }

    override fun trackThreshold30Articles() {
    }

    override fun trackBundleSubscriptionPurchased() {
    }

    fun trackSearchArticleSeeAllClick() {
    }

    override fun trackPremiumSubscriptionPurchased() {
    }

    override fun trackFreeTrialScreen(context: Activity) {
    }

    override fun trackPaymentConfirmation(value: ProductType) {
    }

    override fun trackTrialSubscriptionStarted() {
    }

    override fun trackWelcomeScreen(context: Activity) {
    }

    override fun trackSocialSignUpScreen(context: Activity) {
    }

    override fun trackSignInScreen(context: Activity) {
    }

    override fun trackSignUpScreen(context: Activity) {
    }

    override fun trackExpiredTrialScreen(context: Activity) {
    }

    override fun trackMySubscriptionsScreen(context: Activity) {
        logEvent("PR_MySubscriptions", null)
    }

    override fun trackSplashScreen(context: Activity) {
    }

    override fun trackEmailPermission(value: String, permitted: Boolean) {
    }

    override fun trackSubscribeToReadTap(value: String) {
    }

    override fun trackSourceAndFeed() {
    }

    override fun trackStoriesNavigation(from: String, to: String, articleFrom: Article, articleTo: Article, isSwipe: Boolean) {
    }

    override fun trackShared(shareType: ShareType, value: String) {
        // The share type is sent by its enum constant name.
        logEvent("PR_Shared", hashMapOf("content" to shareType.name, "title" to value))
    }

    override fun trackSearchScreen(context: Activity, value: String, scope: SearchSource) {
        logEvent("PR_Search", hashMapOf("term" to value, "scope" to scope.value))
    }

    override fun trackLatestIssuesScreen(context: Activity) {
    }

    override fun trackEcommercePurchase(price: Double, currencyCode: String) {
        // The price stays a Double, so logEvent adds it as a numeric property rather than as text.
        logEvent("PR_Paid", hashMapOf("currency" to currencyCode, "price" to price))
    }

    override fun trackAddToCart(purchaseItem: PurchaseItem, catalogItem: CatalogItem?) {
        // Price and value are sent as two-decimal strings, for example 4.5 becomes "4.50".
        // String.format uses the default locale, so the decimal separator follows it. With no
        // catalog item, the three content fields are null and arrive as empty strings.
        logEvent("PR_Payment_Selected", hashMapOf(
            "item_id" to purchaseItem.itemId,
            "item_name" to purchaseItem.itemName,
            "item_category" to purchaseItem.itemCategory.value,
            "price" to "%.2f".format(purchaseItem.price),
            "currency" to purchaseItem.currency,
            "quantity" to purchaseItem.quantity.toString(),
            "value" to "%.2f".format(purchaseItem.value),
            "content_id" to catalogItem?.id,
            "content_name" to catalogItem?.title,
            "content_category" to catalogItem?.publicationType?.analyticsName
        ))
    }

    override fun trackSigninForm() {
        logEvent("PR_Signin_Form", null)
    }

    override fun trackSignupForm() {
        logEvent("PR_Signup_Form", null)
    }

    override fun trackAddPaymentInfo() {
        logEvent("PR_BillingInfo_Added", null)
    }

    override fun trackBillingInfoForm() {
        logEvent("PR_BillingInfo_Form", null)
    }

    override fun trackPaymentRestore(proudctId: String, planCode: String) {
    }

    override fun trackBanner(bannerName: BannerName, bannerAction: BannerAction, bannerTab: BannerTab) {
        // Each banner enum contributes its value string, not its constant name.
        logEvent("PR_Banner", hashMapOf("card" to bannerName.value, "action" to bannerAction.value, "context" to bannerTab.value))
    }

    /**
     * The "braze" service config decides whether an event is sent. A per-event entry wins. Without
     * one, the service's defaultEnabled applies, and with no braze config at all the event is
     * sent. For example, with no entry for "PR_Shared" and defaultEnabled false, the event is
     * dropped.
     */
    private fun logEvent(name: String, props: HashMap<String, *>?) {
        val serviceConfig = analyticsConfig.serviceConfigs["braze"]
        val eventConfig = analyticsConfig.serviceConfigs["braze"]?.events?.get(name)
        val enabled = if (eventConfig != null) {
            eventConfig.isEnabled
        } else {
            serviceConfig?.defaultEnabled ?: true
        }

        if (enabled) {
            var data: AppboyProperties? = null

            if (props != null) {
                data = AppboyProperties()
                for (prop in props) {
                    // Dates, booleans, numbers and strings keep their own Braze property type. Any
                    // other value is sent as its toString(), and null is sent as "".
                    when (val value = prop.value) {
                        is Date -> data.addProperty(prop.key, value)
                        is Boolean -> data.addProperty(prop.key, value)
                        is Double -> data.addProperty(prop.key, value)
                        is Int -> data.addProperty(prop.key, value)
                        is Long -> data.addProperty(prop.key, value)
                        is String -> data.addProperty(prop.key, value)
                        else -> data.addProperty(prop.key, (value ?: "").toString())
                    }
                }
            }

            // data stays null when no props were given, so the event carries no properties.
            appboy.logCustomEvent(name, data)
        }
    }

    internal fun syncUser(service: Service) {
        // The Braze user id is the string form of service.updatedAt.
        val id = service.updatedAt.toString()
        // Once "userWasChange" has been stored, later calls may switch users even for a service
        // that is not registered.
        val isRegistered = service.isRegisteredUser ||
                preferences.getBoolean("userWasChange", false)
        // Switching happens only on an id mismatch. Clearing the editor wipes every cached
        // attribute before the flag is written back in the same apply.
        if (appboy.currentUser?.userId != id && isRegistered) {
            appboy.changeUser(id)

            val editor = preferences.edit()
            editor.clear()
            editor.putBoolean("userWasChange", true)
            editor.apply()
        }

        // Linked services are synced before the current user is read for the profile and
        // subscription requests.
        syncLinkedServices()

        // The user captured here receives both async results, even if the Braze user changes
        // before they arrive. With no current user, neither request is made.
        appboy.currentUser?.let { user ->
            AccountApi.getProfile(service)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UserInfoCallback(user, this, service))

            // Unlike the profile request, this result is not moved to the main thread; it is
            // handled on whatever thread fetchBundles emits on.
            SubscriptionRepository.fetchBundles(service)
                        .subscribe(SubscriptionInfoCallback(user, this, service))
        }
    }

    /**
     * Receives the profile request's result. Only a non-null UserInfo is acted on, and each field
     * reaches Braze only when it differs from the cached copy.
     */
    private class UserInfoCallback(
            private val user: AppboyUser,
            private val analytics: BrazeAnalytics,
            service: Service
    ) : BiConsumer<UserInfo?, Throwable?> {

        override fun accept(info: UserInfo?, throwable: Throwable?) {
            if (info != null) {

                analytics.preferences.putStringIfChanged("firstName", info.firstName) {
                    user.setFirstName(info.firstName)
                }

                analytics.preferences.putStringIfChanged("lastName", info.lastName) {
                    user.setLastName(info.lastName)
                }

                analytics.preferences.putStringIfChanged("email", info.email) {
                    user.setEmail(info.email)
                }

                // Consent is cached as its string form, for example "true", so a repeat of the
                // same value is not sent again.
                analytics.preferences.putStringIfChanged("casl", "${info.casl}") {
                    user.withCaslConsent(info.casl)
                }

                // On Android O and later, notifications that are enabled for the app still count
                // as off if this channel's importance is IMPORTANCE_NONE. The resulting boolean is
                // cached as "true" or "false".
                var pushNotificationsEnabled = NotificationManagerCompat.from(analytics.context).areNotificationsEnabled()
                if (pushNotificationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager = analytics.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel = manager.getNotificationChannel("com.evsanor.pressreader.android.channel")
                    pushNotificationsEnabled = channel.importance != NotificationManager.IMPORTANCE_NONE
                }
                analytics.preferences.putStringIfChanged("push_enabled", "$pushNotificationsEnabled") {
                    user.withPushNotificationEnabled(pushNotificationsEnabled)
                }
            }
        }
    }

    /**
     * A Function0 so it can be passed as the callback to putStringIfChanged; it sends the names as
     * a Braze array attribute.
     */
    private class LinkedServicesAttributeSetter(val user: AppboyUser, val list: List<String>): Function0<Unit> {
        override fun invoke() {
            user.setCustomAttributeArray("LinkedServices", list.toTypedArray())
        }
    }

    /**
     * Sets SubscriptionName from planCode and SubscriptionType from country. Nothing is cached, so
     * both are sent on every successful fetch.
     */
    private class SubscriptionInfoCallback(
            private val user: AppboyUser,
            analytics: BrazeAnalytics,
            service: Service
    ) : BiConsumer<SubscriptionState?, Throwable?> {

        override fun accept(info: SubscriptionState?, throwable: Throwable?) {
            if (info != null) {
                user.setCustomUserAttribute("SubscriptionName", info.planCode)
                user.setCustomUserAttribute("SubscriptionType", info.country)
            }
        }
    }

    /**
     * The change check uses the names joined with commas. For example, ["A","B"] is stored as
     * "A,B", so a reorder of the same services also counts as a change. Nothing happens without a
     * current Braze user.
     */
    private fun syncLinkedServices() {
        appboy.currentUser?.also { user ->
            val list = services.allServices.map { it.name }
            preferences.putStringIfChanged("LinkedServices", list.joinToString(","), LinkedServicesAttributeSetter(user, list))
        }
    }

    companion object {
        // Stores the value and runs the block only when it differs from the stored one.
        @JvmStatic
        fun SharedPreferences.putStringIfChanged(key: String, value: String?, point: Function0<Unit>) {
            // A null stored value equals a null new value, so nothing runs. After syncUser clears
            // the file, any non-null value counts as changed. The write is applied asynchronously
            // before the block runs.
            val string = getString(key, null)
            if (string != value) {
                val editor = edit()
                editor.putString(key, value)
                editor.apply()

                point.invoke()
            }
        }
    }

}
