/*
 * Fans every analytics call out to a list of trackers that starts from the constructor's set and
 * can grow through addTracker. Most events go to every tracker. Search-interaction events go only
 * to trackers that also implement SearchAnalyticsTracker, and permission results only to
 * SelfPubAnalyticsTracker ones. Path-based page views go only to app.analytics.AnalyticsReporter
 * instances. Alias methods near the end map other callers' names onto the same events, and
 * onItemDownloaded keeps a persisted set of issue keys in state preferences so the 10-issues
 * threshold fires once.
 */
package app.analytics2

import app.article.Article
import app.article.MediaRegion
import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Is aggregating the AnalyticTracker calls to multiple registered tracker AnalyticsTracker instances.
 */
class CompositeAnalyticsTracker(
    registeredTrackers: Set<AnalyticsTracker>
) : AnalyticsTracker, SearchAnalyticsTracker, SelfPubAnalyticsTracker {

    /**
     * Order of this list is the order trackers receive each event: the set's iteration order
     * first, then later additions. Being a list, it keeps duplicates.
     */
    private val trackers: MutableList<AnalyticsTracker> = ArrayList()

    /**
     * addAll copies the tracker references present at construction, so later changes to the passed
     * set are not seen here.
     */
    init {
        trackers.addAll(registeredTrackers)
    }

    /**
     * ArrayList.add always returns true, so the result never signals a duplicate. A tracker added
     * twice receives every later event twice, and it gets nothing that was sent before it was
     * added.
     */
    fun addTracker(tracker: AnalyticsTracker): Boolean {
        return trackers.add(tracker)
    }

    /**
     * filterIsInstance builds a fresh filtered list on every call; trackers that are plain
     * AnalyticsTracker instances skip this event without any error.
     */
    override fun trackSearchInterestTabClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchInterestTabClick()
        }
    }

    /**
     * Unfiltered fan-out used by most methods below: each tracker is called in list order. If one
     * throws, the exception reaches the caller and the trackers after it miss the event.
     */
    override fun trackWelcomeScreen(context: Activity) {
        trackers.forEach {
            it.trackWelcomeScreen(context)
        }
    }

    /**
     * The flag is handed unchanged to each search-capable tracker; this composite neither reads
     * nor combines it.
     */
    override fun trackSearchInterestClick(fromSuggestion: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchInterestClick(fromSuggestion)
        }
    }

    override fun trackSignupForm() {
        trackers.forEach {
            it.trackSignupForm()
        }
    }

    /**
     * A null context is passed through as is; the newspaper is required by the signature, so the
     * Kotlin caller cannot send null for it.
     */
    override fun trackReplicaScreen(context: Activity?, newspaper: LibraryItem) {
        trackers.forEach {
            it.trackReplicaScreen(context, newspaper)
        }
    }

    override fun trackPaymentConfirmation(type: AnalyticsTracker.ProductType) {
        trackers.forEach {
            it.trackPaymentConfirmation(type)
        }
    }

    override fun trackSigninForm() {
        trackers.forEach {
            it.trackSigninForm()
        }
    }

    override fun trackSearchPublicationTabClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchPublicationTabClick()
        }
    }

    override fun trackSearchArticleSeeAllClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchArticleSeeAllClick()
        }
    }

    /**
     * This no-argument event is the one the count-and-publications overload below reduces to;
     * those two arguments reach no tracker.
     */
    override fun trackSearchResults() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchResults()
        }
    }

    /** A page of found stories; the trackers record the results event alone. */
    fun trackSearchResults(count: Int, withPublications: Boolean) = trackSearchResults()

    override fun trackTrialSubscriptionStarted() {
        trackers.forEach {
            it.trackTrialSubscriptionStarted()
        }
    }

    /**
     * Amount and currency are forwarded untouched, with no check for a negative amount or an empty
     * currency string.
     */
    override fun trackEcommercePurchase(totalAmount: Double, currency: String) {
        trackers.forEach {
            it.trackEcommercePurchase(totalAmount, currency)
        }
    }

    override fun trackCommentsScreen(context: Activity?, article: Article?) {
        trackers.forEach {
            it.trackCommentsScreen(context, article)
        }
    }

    override fun trackPremiumSubscriptionPurchased() {
        trackers.forEach {
            it.trackPremiumSubscriptionPurchased()
        }
    }

    /**
     * Both the method string and the Service go to all trackers, not only to search or
     * self-publishing ones.
     */
    override fun trackLogin(method: String, service: Service) {
        trackers.forEach {
            it.trackLogin(method, service)
        }
    }

    override fun trackSearchPublicationClick(fromSuggestion: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchPublicationClick(fromSuggestion)
        }
    }

    override fun trackOnlineStoriesScreen(context: Activity?) {
        trackers.forEach {
            it.trackOnlineStoriesScreen(context)
        }
    }

    override fun trackThreshold10Articles() {
        trackers.forEach {
            it.trackThreshold10Articles()
        }
    }

    override fun trackSplashScreen(context: Activity?) {
        trackers.forEach {
            it.trackSplashScreen(context)
        }
    }

    /**
     * The alias track(content, title) further down ends up here, so both names produce the same
     * event.
     */
    override fun trackShared(content: AnalyticsTracker.ShareType, title: String) {
        trackers.forEach {
            it.trackShared(content, title)
        }
    }

    override fun trackSearchInterestSeeAllClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchInterestSeeAllClick()
        }
    }

    /**
     * A null position is allowed and is what the "subscribe_to_read" alias sends.
     */
    override fun trackSubscribeToReadTap(articlePosition: String?) {
        trackers.forEach {
            it.trackSubscribeToReadTap(articlePosition)
        }
    }

    override fun trackSupplementScreen(context: Activity?) {
        trackers.forEach {
            it.trackSupplementScreen(context)
        }
    }

    override fun trackTranslate(from: String, to: String) {
        trackers.forEach {
            it.trackTranslate(from, to)
        }
    }

    /**
     * Unlike the tab and click events, the search screen view is an AnalyticsTracker member and so
     * reaches every tracker, including those without search support.
     */
    override fun trackSearchScreen(context: Activity?, term: String, contextName: AnalyticsTracker.SearchSource) {
        trackers.forEach {
            it.trackSearchScreen(context, term, contextName)
        }
    }

    override fun trackSearchArticleClick(fromSuggestion: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchArticleClick(fromSuggestion)
        }
    }

    override fun trackSignUp(loginType: String?) {
        trackers.forEach {
            it.trackSignUp(loginType)
        }
    }

    override fun trackSourceAndFeed() {
        trackers.forEach {
            it.trackSourceAndFeed()
        }
    }

    override fun trackSignInScreen(context: Activity?) {
        trackers.forEach {
            it.trackSignInScreen(context)
        }
    }

    /**
     * The position and flag pass through unchanged to search-capable trackers; no range check
     * happens here.
     */
    override fun trackSearchArticleLoaded(position: Int, fromSuggestion: Boolean) {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchArticleLoaded(position, fromSuggestion)
        }
    }

    override fun trackSearchPublicationSeeAllClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchPublicationSeeAllClick()
        }
    }

    override fun trackFeedFlowScreen(context: Activity?) {
        trackers.forEach {
            it.trackFeedFlowScreen(context)
        }
    }

    override fun trackSearchArticleTabClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchArticleTabClick()
        }
    }

    /**
     * Every argument may be null except the up-navigation flag, and all five are forwarded as
     * received.
     */
    override fun trackStoriesNavigation(issueDate: String?, issueSlug: String?, fromStory: Article?, toStory: Article?, fromUpNavigation: Boolean) {
        trackers.forEach {
            it.trackStoriesNavigation(issueDate, issueSlug, fromStory, toStory, fromUpNavigation)
        }
    }

    override fun trackDownloadedScreen(context: Activity?) {
        trackers.forEach {
            it.trackDownloadedScreen(context)
        }
    }

    override fun trackArticleTextScreen(context: Activity, article: Article) {
        trackers.forEach {
            it.trackArticleTextScreen(context, article)
        }
    }

    override fun trackPaymentRestore(result: String?, itemNumber: String?) {
        trackers.forEach {
            it.trackPaymentRestore(result, itemNumber)
        }
    }

    override fun trackAddPaymentInfo() {
        trackers.forEach {
            it.trackAddPaymentInfo()
        }
    }

    /**
     * Same shape as the replica screen event: nullable activity, required library item.
     */
    override fun trackIssueFlowScreen(context: Activity?, newspaper: LibraryItem) {
        trackers.forEach {
            it.trackIssueFlowScreen(context, newspaper)
        }
    }

    override fun trackAccountsScreen(context: Activity) {
        trackers.forEach {
            it.trackAccountsScreen(context)
        }
    }

    override fun trackMySubscriptionsScreen(context: Activity?) {
        trackers.forEach {
            it.trackMySubscriptionsScreen(context)
        }
    }

    /**
     * Sent to all trackers; the filtered search events above reach only search-capable ones.
     */
    override fun trackSearchActivated(context: Activity, term: String) {
        trackers.forEach {
            it.trackSearchActivated(context, term)
        }
    }

    override fun trackLatestIssuesScreen(context: Activity?) {
        trackers.forEach {
            it.trackLatestIssuesScreen(context)
        }
    }

    /**
     * Reached both from outside callers and from onItemDownloaded when the tenth distinct issue
     * key is counted.
     */
    override fun trackThreshold10Issues() {
        trackers.forEach {
            it.trackThreshold10Issues()
        }
    }

    override fun trackSocialSignUpScreen(context: Activity?) {
        trackers.forEach {
            it.trackSocialSignUpScreen(context)
        }
    }

    /**
     * Filtered to search-capable trackers, and also the target of the trackRecentSearch alias.
     */
    override fun trackSearchHistoryTermClick() {
        trackers.filterIsInstance<SearchAnalyticsTracker>().forEach {
            it.trackSearchHistoryTermClick()
        }
    }

    override fun trackMainMenu(selection: String) {
        trackers.forEach {
            it.trackMainMenu(selection)
        }
    }

    /**
     * The third parameter, although named context, is a BannerTab value and not an Activity.
     */
    override fun trackBanner(
        card: AnalyticsTracker.BannerName,
        action: AnalyticsTracker.BannerAction,
        context: AnalyticsTracker.BannerTab
    ) {
        trackers.forEach {
            it.trackBanner(card, action, context)
        }
    }

    override fun trackHomeLatestNewsScreen(context: Activity?) {
        trackers.forEach {
            it.trackHomeLatestNewsScreen(context)
        }
    }

    override fun trackEmailPermission(permission: String, result: Boolean) {
        trackers.forEach {
            it.trackEmailPermission(permission, result)
        }
    }

    override fun trackBundleSubscriptionPurchased() {
        trackers.forEach {
            it.trackBundleSubscriptionPurchased()
        }
    }

    /**
     * Favorite add and remove each forward the catalog item; this composite keeps no record of
     * which items are favorites.
     */
    override fun trackFavoriteAdded(newspaper: CatalogItem) {
        trackers.forEach {
            it.trackFavoriteAdded(newspaper)
        }
    }

    override fun trackFavoriteRemoved(newspaper: CatalogItem) {
        trackers.forEach {
            it.trackFavoriteRemoved(newspaper)
        }
    }

    override fun trackSettingsScreen(context: Activity?, sectionName: String?) {
        trackers.forEach {
            it.trackSettingsScreen(context, sectionName)
        }
    }

    override fun trackCatalogScreen(context: Activity, categoryOrMySources: String?) {
        trackers.forEach {
            it.trackCatalogScreen(context, categoryOrMySources)
        }
    }

    override fun trackBookmarkChanged(article: Article, action: String?) {
        trackers.forEach {
            it.trackBookmarkChanged(article, action)
        }
    }

    override fun trackThreshold30Articles() {
        trackers.forEach {
            it.trackThreshold30Articles()
        }
    }

    override fun trackAddToCart(purchaseItem: AnalyticsTracker.PurchaseItem?, catalogItem: CatalogItem?) {
        trackers.forEach {
            it.trackAddToCart(purchaseItem, catalogItem)
        }
    }

    /**
     * Opening and closing are forwarded independently; nothing here pairs an open with its close
     * or checks the order.
     */
    override fun onNewspaperOpened(newspaper: LibraryItem?) {
        trackers.forEach {
            it.onNewspaperOpened(newspaper)
        }
    }

    override fun onNewspaperClosed(newspaper: LibraryItem?) {
        trackers.forEach {
            it.onNewspaperClosed(newspaper)
        }
    }

    fun onIssueViewed(type: MediaRegion.IssueType, name: String?, issueDate: String, issueSlug: String, pageNumber: String) {
        // Not forwarded to the registered trackers.
    }

    override fun trackFreeTrialScreen(context: Activity?) {
        trackers.forEach {
            it.trackFreeTrialScreen(context)
        }
    }

    override fun trackExpiredTrialScreen(context: Activity?) {
        trackers.forEach {
            it.trackExpiredTrialScreen(context)
        }
    }

    override fun trackExplorePublicationDetails(context: Activity?) {
        trackers.forEach {
            it.trackExplorePublicationDetails(context)
        }
    }

    override fun trackBillingInfoForm() {
        trackers.forEach {
            it.trackBillingInfoForm()
        }
    }

    override fun trackBookmarksScreen(context: Activity, collection: Collection) {
        trackers.forEach {
            it.trackBookmarksScreen(context, collection)
        }
    }

    override fun trackReplicaPage(item: LibraryItem) {
        trackers.forEach {
            it.trackReplicaPage(item)
        }
    }

    override fun trackSearchDropdownClick(context: Activity, groupId: String?, term: String) {
        trackers.forEach {
            it.trackSearchDropdownClick(context, groupId, term)
        }
    }

    /**
     * The attach alias routes here, so overlay screens and ordinary screens report the same event,
     * with null passed through.
     */
    override fun trackScreen(activity: Activity?) {
        trackers.forEach {
            it.trackScreen(activity)
        }
    }

    /**
     * A parameterless event forwarded to all trackers as is.
     */
    override fun trackEvent() {
        trackers.forEach {
            it.trackEvent()
        }
    }

    override fun trackCatalogItemScreen(context: Activity, catalogItem: CatalogItem?) {
        trackers.forEach {
            it.trackCatalogItemScreen(context, catalogItem)
        }
    }


    /**
     * Only trackers that also implement SelfPubAnalyticsTracker are called. Here the activity must
     * be non-null, while the denied variant below accepts null.
     */
    override fun onPermissionGranted(activity: Activity, permission: Int, title: String) {
        trackers.filterIsInstance<SelfPubAnalyticsTracker>().forEach {
            it.onPermissionGranted(activity, permission, title)
        }
    }

    override fun onPermissionDenied(activity: Activity?, permission: Int, title: String) {
        trackers.filterIsInstance<SelfPubAnalyticsTracker>().forEach {
            it.onPermissionDenied(activity, permission, title)
        }
    }


    /**
     * The catalog item is required here, unlike trackCatalogItemScreen where it may be null.
     */
    override fun trackListenScreen(context: Activity, catalogItem: CatalogItem) {
        trackers.forEach {
            it.trackListenScreen(context, catalogItem)
        }
    }

    override fun trackSignUpScreen(context: Activity) {
        trackers.forEach {
            it.trackSignUpScreen(context)
        }
    }

    /**
     * The onIssuePurchased alias also reaches this method.
     */
    override fun trackSingleIssuePurchased() {
        trackers.forEach {
            it.trackSingleIssuePurchased()
        }
    }

    /*
     * The tabs of the publication details pager (app/publications/PagerChangeListener) report the screen they show:
     * the issue dates tab is the latest issues screen, then the online stories and the supplements screens.
     */
    fun onIssueDateSelected(context: Activity) = trackLatestIssuesScreen(context)

    /**
     * Each tab alias simply forwards the activity to its screen event, so all trackers see the
     * same call a direct caller would make.
     */
    fun onOnlineStoriesSelected(context: Activity) = trackOnlineStoriesScreen(context)

    fun onSupplementsSelected(context: Activity) = trackSupplementScreen(context)

    /**
     * A screen known only by its path (PaymentConfirmationFragment: "/pressreader/payment/confirmation"): a screen
     * view for the trackers that log screens by name.
     */
    fun trackPageView(path: String) {
        // Trackers that are not also AnalyticsReporter instances get nothing from this call. The
        // same path string is given as both trackScreen arguments, so "/a/b" becomes
        // trackScreen("/a/b", "/a/b").
        trackers.filterIsInstance<app.analytics.AnalyticsReporter>().forEach {
            it.trackScreen(path, path)
        }
    }

    /*
     * The names other screens call the same events by.
     */

    /** A dialog or screen shown over the activity (MainNavigationObserver, ChannelsDialog, CollectionsPopupFragment): a screen view. */
    fun attach(activity: Activity?) = trackScreen(activity)

    /** The publication details' subscribe button ("subscribe_to_read"): the subscribe-to-read tap, with no article position. */
    fun track(event: String) {
        // The comparison is exact and case-sensitive: "subscribe_to_read" fires the tap with a
        // null position, and any other string, including "Subscribe_To_Read", is silently ignored.
        if (event == "subscribe_to_read") {
            trackSubscribeToReadTap(null)
        }
    }

    /** Content shared from a card (CardActionConsumer): the share event. */
    fun track(content: AnalyticsTracker.ShareType, title: String) = trackShared(content, title)

    /** A pick from the recent-search list: the search-history term click. */
    fun trackRecentSearch() = trackSearchHistoryTermClick()

    /** The search screen's tabs (SearchController). */
    fun trackSearchPublicationsTabSelected() = trackSearchPublicationTabClick()

    /**
     * These tab aliases point at the filtered events, so only search-capable trackers see them.
     */
    fun trackSearchArticlesTabSelected() = trackSearchArticleTabClick()

    fun trackSearchInterestsTabSelected() = trackSearchInterestTabClick()

    /** A monthly plan was bought (PlanPurchaseAction, CloseDialogAction): the premium subscription purchase. */
    fun onSubscriptionCompleted() = trackPremiumSubscriptionPurchased()

    /** A plan other than the monthly one was bought (PlanPurchaseAction): the bundle subscription purchase. */
    fun onPlanPurchased() = trackBundleSubscriptionPurchased()

    /** A single issue was bought (PurchaseSuccessAction). */
    fun onIssuePurchased() = trackSingleIssuePurchased()

    /**
     * An issue finished downloading (DownloadCompletionListener, DownloadProgressListener). Each issue is counted once
     * (by its key), and the 10th reports the 10-issues threshold once, as ArticleReadTracker does for article reads.
     */
    fun onItemDownloaded(item: LibraryItem) {
        // Preferences are fetched from the app component singleton on every call, so this needs
        // that component to be set up before any download completes.
        val prefs = app.di.AppComponent2.getInstance().getUserSettings().statePrefs
        // Once the threshold flag is stored, this returns early: no more keys are saved and the
        // event cannot fire again.
        if (prefs.getBoolean("issue_10_downloads", false)) {
            return
        }
        // A missing set reads as null and is treated as empty. The returned set is never modified
        // in place, because Android expects the instance from getStringSet to stay unchanged.
        val counted = prefs.getStringSet("issues_downloaded", null) ?: emptySet()
        val key = item.itemKey
        // Items with a null or empty key are not counted, and a key already in the set is skipped,
        // so re-downloading the same issue never advances the count.
        if (key.isNullOrEmpty() || counted.contains(key)) {
            return
        }
        // Plus returns a new set. For example, with nine stored keys and a new key "k", downloads
        // has ten entries.
        val downloads = counted + key
        // The value is stored as a fresh HashSet, and apply writes it asynchronously, so the count
        // survives restarts without blocking the download callback.
        prefs.edit().putStringSet("issues_downloaded", HashSet(downloads)).apply()
        // Greater-or-equal rather than equality means any count of ten or more fires. The event
        // goes out before the flag is written, so if a tracker throws, the flag stays unset and
        // the next new key fires again.
        if (downloads.size >= 10) {
            trackThreshold10Issues()
            // This writes the same key the early return reads, in the same preferences, which ends
            // all further counting.
            app.prefs.PreferenceUtils.putBoolean(prefs, "issue_10_downloads", true)
        }
    }

    /**
     * The payment confirmation by purchase type (PaymentConfirmationFragment): a subscription is the premium
     * subscription product, a single copy the single copy; an unknown type reports nothing.
     */
    fun trackPaymentConfirmation(type: AnalyticsTracker.PurchaseType) {
        // Passing a ProductType value resolves to the AnalyticsTracker override near the top, not
        // back to this overload, so there is no recursion. Subscription becomes
        // PremiumSubscription, SingleCopy stays SingleCopy, and Unknown sends nothing.
        when (type) {
            AnalyticsTracker.PurchaseType.Subscription -> trackPaymentConfirmation(AnalyticsTracker.ProductType.PremiumSubscription)
            AnalyticsTracker.PurchaseType.SingleCopy -> trackPaymentConfirmation(AnalyticsTracker.ProductType.SingleCopy)
            AnalyticsTracker.PurchaseType.Unknown -> {}
        }
    }
}
