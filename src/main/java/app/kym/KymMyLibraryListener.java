/*
 * Implements the app analytics tracker for KYM and reports only newspaper opens and closes. Each
 * of those two callbacks asks the config repository for the tracking config. When the matching
 * flag is on, it builds a payload for the library item and sends it through the analytics data
 * service. Every other callback does nothing, apart from a few that run Kotlin null checks on a
 * parameter. The payload goes out on the calling thread when a fresh cached config is returned,
 * and on an io thread after a fetch.
 */
package app.kym;

import android.app.Activity;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.IOException;
import java.util.Objects;

import app.analytics2.AnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class KymMyLibraryListener implements AnalyticsTracker {
    /**
     * Source of the readTrackEnable and downloadTrackEnable flags that gate each send.
     */
    public final KymAnalyticsConfigRepository configRepository;
    /**
     * Builds and sends the payloads. It is checked against null right before each send, so a null
     * here fails only when a payload would be sent.
     */
    public final KymAnalyticsDataService analyticsService;

    public KymMyLibraryListener(KymAnalyticsConfigRepository configRepository, KymAnalyticsDataService analyticsService) {
        this.configRepository = configRepository;
        this.analyticsService = analyticsService;
    }

    /**
     * Screen, account and purchase events are not reported by this tracker; from here through
     * trackBanner, each callback ignores its arguments.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackCatalogScreen(Activity context, String str) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackWelcomeScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackEmailPermission(String channel, boolean permissionStatus) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSignInScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSignUpScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSocialSignUpScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSignupForm() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSigninForm() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSignUp(String channel) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackFreeTrialScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackExpiredTrialScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackTrialSubscriptionStarted() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackStoriesNavigation(String action, String feed, Article currentArticle, Article nextArticle, boolean sponsoredStoriesEnabled) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackTranslate(String fromLang, String toLang) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackShared(AnalyticsTracker.ShareType shareType, String platform) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackPremiumSubscriptionPurchased() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSettingsScreen(Activity context, String from) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSplashScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackDownloadedScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackFavoriteAdded(CatalogItem item) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackFavoriteRemoved(CatalogItem item) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackPaymentConfirmation(AnalyticsTracker.ProductType productType) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSingleIssuePurchased() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackBundleSubscriptionPurchased() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackAddToCart(AnalyticsTracker.PurchaseItem type, CatalogItem item) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSubscribeToReadTap(String screenName) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackEcommercePurchase(double lineAmount, String priceSymbol) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackMainMenu(String name) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackBanner(AnalyticsTracker.BannerName bannerName, AnalyticsTracker.BannerAction action, AnalyticsTracker.BannerTab tabName) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackLogin(String method, Service service) {
        // These checks throw for a null method or service. Nothing else happens, so this callback
        // sends no event.
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");
    }

    /**
     * From here through trackThreshold10Issues the callbacks are empty, except trackListenScreen,
     * which only null-checks its context.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackAddPaymentInfo() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackMySubscriptionsScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackBillingInfoForm() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackPaymentRestore(String type, String name) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSourceAndFeed() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackFeedFlowScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackHomeLatestNewsScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackArticleTextScreen(Activity context, Article article) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackCommentsScreen(Activity context, Article article) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackOnlineStoriesScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackListenScreen(Activity context, CatalogItem item) {
        // Throws when context is null; item is neither checked nor used.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackLatestIssuesScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackBookmarksScreen(Activity context, Collection bookmarksFolders) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackBookmarkChanged(Article article, String oldBookmarkName) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSearchScreen(Activity context, String source, AnalyticsTracker.SearchSource sourceScreen) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSearchActivated(Activity currentActivity, String event) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSearchDropdownClick(Activity currentActivity, String event, String item) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackExplorePublicationDetails(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackAccountsScreen(Activity context) {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackSupplementScreen(Activity context) {
    }

    /**
     * Reading milestone callbacks are not forwarded either.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackThreshold10Articles() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackThreshold30Articles() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackThreshold10Issues() {
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackIssueFlowScreen(Activity context, LibraryItem newspaper) {
        // Throws when newspaper is null and reports nothing otherwise; trackReplicaScreen below
        // does the same.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
    }

    @Override // app.analytics2.AnalyticsTracker
    public void trackReplicaScreen(Activity context, LibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
    }

    /**
     * Replica page turns are ignored; only the open and close callbacks below send payloads.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void trackReplicaPage(LibraryItem newspaper) {
    }

    /**
     * Called with the opened library item. The item may be null; the config is still loaded, which
     * can start a network fetch, but nothing is sent.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void onNewspaperOpened(LibraryItem newspaper) {
        // The returned Disposable is dropped, so the send cannot be cancelled. Because loadConfig
        // turns fetch errors into a fallback config, upstream errors do not reach the error
        // consumer. An exception thrown inside accept, such as an IOException from sendPayload,
        // goes to the RxJava global error handler and does not reach the caller.
        configRepository.loadConfig().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws IOException {
                // The blank fallback config has readTrackEnable false, so a failed fetch with no
                // cached config sends nothing.
                if (((KymAnalyticsConfig) o).readTrackEnable) {
                    LibraryItem item = newspaper;
                    if (item != null) {
                        KymAnalyticsDataService kymAnalyticsDataService = analyticsService;
                        // currentPage is read when the config arrives. After a fetch that can be
                        // later than the open event, so the value is the page at that moment.
                        int currentPage = item.currentPage;
                        Objects.requireNonNull(kymAnalyticsDataService);
                        Intrinsics.checkNotNullParameter(item, "item");
                        // The payload type is "read", with the page number as decimal text; page
                        // 3, for example, becomes "3".
                        KymAnalyticsDataService.Payload buildPayload = kymAnalyticsDataService.buildPayload("read", item);
                        buildPayload.setPageNumber(String.valueOf(currentPage));
                        kymAnalyticsDataService.sendPayload(buildPayload);
                    }
                }
            }
        }, Functions.ON_ERROR_MISSING);
    }

    /**
     * Called with the closed library item; unlike the open path, no page number is added to the
     * payload.
     */
    @Override // app.analytics2.AnalyticsTracker
    public void onNewspaperClosed(LibraryItem newspaper) {
        // Uses the same subscription pattern as onNewspaperOpened, with the observer built
        // explicitly; its result is likewise discarded.
        configRepository.loadConfig().subscribeWith(new ConsumerSingleObserver<>(new Consumer() {
            @Override
            public void accept(Object o) throws IOException {
                // On close, the gate is downloadTrackEnable and the payload type is "download".
                if (((KymAnalyticsConfig) o).downloadTrackEnable) {
                    KymAnalyticsDataService kymAnalyticsDataService = analyticsService;
                    LibraryItem item = newspaper;
                    Objects.requireNonNull(kymAnalyticsDataService);
                    // There is no null guard here: a null newspaper makes this check throw inside
                    // accept, and the exception goes to the RxJava global error handler.
                    Intrinsics.checkNotNullParameter(item, "item");
                    kymAnalyticsDataService.sendPayload(kymAnalyticsDataService.buildPayload("download", item));
                }
            }
        }, Functions.ON_ERROR_MISSING));
    }
}
