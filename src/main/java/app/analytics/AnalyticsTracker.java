/*
 * Reports screen views and events to Google Analytics through one tracker, which stays null when
 * analytics is off, the web id is null or empty, or setup throws. Screen overrides build a path or
 * screen name and pass it to trackScreen, and a few also call trackEvent. Overrides with empty
 * bodies send nothing. Both helpers hand their builder to sendHit or sendEvent. If the
 * subscription status of the service from ServiceProvider is still null, these wait for it first.
 * They then attach service, subscription and hotzone custom dimensions and send.
 */
package app.analytics;

import app.api.SubscriptionRepository;
import app.article.Article;
import app.article.Issue;
import app.article.TextBlock;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import vc.HotzoneController;
import logging.Logger;
import io.reactivex.internal.operators.maybe.MaybeOnErrorComplete;
import io.reactivex.MaybeSource;
import io.reactivex.internal.functions.Functions;
import app.service.ServiceRepository;
import app.service.SubscriptionState;
import app.settings2.AppConfig;
import app.sponsorship.Sponsorship;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.regex.Pattern;

public final class AnalyticsTracker implements app.analytics2.AnalyticsTracker {

    /**
     * Key set on the tracker itself in trackScreen, not on a builder, so the value stays on the
     * tracker for later hits until the next screen overwrites it.
     */
    public static final String GA_CUSTOM_DIMENSION_dl = "&cd";
    public final ServiceRepository serviceRepository;
    public final HotzoneController hotzoneController;

    /**
     * Set only by the constructor; with a null tracker every send path skips the send.
     */
    public Tracker tracker;

    public AnalyticsTracker(Context context, AppConfig appConfig, HotzoneController hotzoneController, ServiceRepository serviceRepository) {
        this.hotzoneController = hotzoneController;
        this.serviceRepository = serviceRepository;
        // Any Throwable from reading the config or building the tracker is printed and leaves
        // tracker null, so analytics setup can never make construction fail.
        try {
            // All three checks must pass: analytics enabled, web id non-null and web id non-empty;
            // otherwise tracker keeps its default null.
            if (appConfig.getAnalyticsSettings().isEnableGoogleAnalytics() &&
                    appConfig.getAnalyticsSettings().getGoogleAnalyticsWebId() != null &&
                    appConfig.getAnalyticsSettings().getGoogleAnalyticsWebId().length() > 0) {
                tracker = GoogleAnalytics.getInstance(context).newTracker(appConfig.getAnalyticsSettings().getGoogleAnalyticsWebId());
                tracker.enabled = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            tracker = null;
        }
    }

    @Override
    public void trackSplashScreen(Activity context) {
        trackScreen("screen_splash");
    }

    @Override
    public void trackWelcomeScreen(Activity context) {
        trackScreen("screen_welcome");
    }

    @Override
    public void trackSignupForm() {
        trackScreen("/newsstand/singup");
    }

    /**
     * Empty body, so the call sends nothing; the same is true of every other override here with an
     * empty body.
     */
    @Override
    public void trackBillingInfoForm() {
    }

    @Override
    public void trackOnlineStoriesScreen(Activity context) {
        trackScreen("screen_explore_online_stories");
    }

    @Override
    public void trackSupplementScreen(Activity context) {
        trackScreen("screen_explore_supplement_screen");
    }

    @Override
    public void trackExplorePublicationDetails(Activity context) {
        trackScreen("screen_explore_publication_details");
    }

    @Override
    public void trackSignInScreen(Activity context) {
        trackScreen("screen_auth_sign_in");
    }

    @Override
    public void trackSignUpScreen(Activity context) {
        trackScreen("screen_auth_sign_up");
    }

    @Override
    public void trackSocialSignUpScreen(Activity context) {
        trackScreen("screen_auth_social_sign_up");
    }

    @Override
    public void trackFreeTrialScreen(Activity context) {
        trackScreen("screen_free_trial");
    }

    @Override
    public void trackExpiredTrialScreen(Activity context) {
        trackScreen("screen_expired_free_trial");
    }

    @Override
    public void onNewspaperOpened(LibraryItem newspaper) {
    }

    @Override
    public void onNewspaperClosed(LibraryItem newspaper) {
    }

    /**
     * Builds the value sent as custom dimension 4: the plan name with all whitespace removed, a
     * dash, then the price. For plan "Premium Monthly" and a price that prints as 9.99 this gives
     * "PremiumMonthly-9.99"; a null plan name is appended by StringBuilder as "null", giving
     * "null-9.99".
     */
    public final String buildStatusKey(SubscriptionState status) {
        StringBuilder result = new StringBuilder();
        String planName = null;
        if (status.planName != null) {
            // \s matches a single whitespace character and replaceAll removes every match, so
            // spaces, tabs and line breaks inside the name all disappear.
            Pattern pattern = Pattern.compile("\\s");
            planName = pattern.matcher(status.planName).replaceAll("");
        }
        return result.append(planName)
                .append("-")
                .append(status.price)
                .toString();
    }

    @Override
    public void trackMainMenu(String path) {
    }

    @Override
    public void trackSourceAndFeed() {
    }

    @Override
    public void trackThreshold30Articles() {
    }

    @Override
    public void trackReplicaPage(LibraryItem currentActiveNewspaper) {
        // A null newspaper leaves both values null, so the path ends in "page/null" and the event
        // label is "null". For title "Daily" on page 4, the screen is
        // "/newsstand/read/section//page/4" and the event is Reading/Page/"4". An empty title
        // drops the "section//" part.
        CharSequence pageName = (currentActiveNewspaper != null) ? currentActiveNewspaper.getTitle() : null;
        Integer pageNumber = (currentActiveNewspaper != null) ? currentActiveNewspaper.currentPage : null;
        String sectionName = (pageName != null && pageName.length() != 0) ? "section//" : "";
        trackScreen("/newsstand/read/" + sectionName + "page/" + pageNumber);
        trackEvent("Reading", "Page", String.valueOf(pageNumber), 0L);
    }

    @Override
    public void trackAddPaymentInfo() {
    }

    @Override
    public void trackSubscribeToReadTap(String source) {
    }

    @Override
    public void trackTranslate(String from, String to) {
    }

    @Override
    public void trackBundleSubscriptionPurchased() {
    }

    @Override
    public void trackSingleIssuePurchased() {
    }

    @Override
    public void trackThreshold10Articles() {
    }

    @Override
    public void trackThreshold10Issues() {
    }

    @Override
    public void trackEmailPermission(String email, boolean isSubscribed) {
    }

    @Override
    public void trackPaymentRestore(String identifier, String type) {
    }

    @Override
    public void trackSearchActivated(Activity context, String searchString) {
    }

    @Override
    public void trackSearchDropdownClick(Activity context, String pressreaderID, String title) {
    }

    @Override
    public void trackSearchScreen(Activity context, String searchString, SearchSource searchSource) {
        // Example: source value "top" and search string "news" give "/newsstand/search/top/news";
        // the search string goes into the path as given, without encoding.
        trackScreen("/newsstand/search/" + searchSource.getValue() + "/" + searchString);
    }

    @Override
    public void trackFavoriteAdded(CatalogItem item) {
    }

    @Override
    public void trackBookmarksScreen(Activity context, Collection collection) {
        trackScreen("/newsstand/bookmarks/" + collection.name);
    }

    @Override
    public void trackBookmarkChanged(Article article, String action) {
    }

    @Override
    public void trackFavoriteRemoved(CatalogItem catalogItem) {
    }

    @Override
    public void trackDownloadedScreen(Activity context) {
        trackScreen("/newsstand/downloaded");
    }

    @Override
    public void trackSettingsScreen(Activity context, String id) {
        trackScreen("/newsstand/Settings/" + id);
    }

    @Override
    public void trackEcommercePurchase(double total, String currencyId) {
    }

    @Override
    public void trackPremiumSubscriptionPurchased() {
    }

    @Override
    public void trackTrialSubscriptionStarted() {
    }

    @Override
    public void trackAccountsScreen(Activity context) {
        trackScreen("/newsstand/settings/accounts");
    }

    @Override
    public void trackFeedFlowScreen(Activity context) {
        trackScreen("/newsstand/homefeed");
    }

    @Override
    public void trackIssueFlowScreen(Activity context, LibraryItem newspaper) {
        // newspaper and its issue must be non-null; the issue slug forms the middle of the path,
        // and trackReplicaScreen uses the same shape ending in "/replica".
        Issue issue = newspaper.getIssue();
        trackScreen("/newsstand/issue/" + issue.getSlug() + "/textview");
    }

    @Override
    public void trackReplicaScreen(Activity context, LibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        trackScreen("/newsstand/issue/" + issue.getSlug() + "/replica");
    }

    @Override
    public void trackSignUp(String method) {
        // method is not used, so every successful sign-up reports the same path.
        trackScreen("/newsstand/authorize/successful");
    }

    @Override
    public void trackSigninForm() {
        trackScreen("/newsstand/authorize");
    }

    @Override
    public void trackLogin(String method, Service service) {
        trackScreen("/newsstand/authorize/" + method);
    }

    @Override
    public void trackCatalogScreen(Activity context, String name) {
        trackScreen("/newsstand/publications/" + name);
    }

    @Override
    public void trackCommentsScreen(Activity context, Article article) {
        trackScreen("/newsstand/comments/" + article.buildSlug());
    }

    @Override
    public void trackHomeLatestNewsScreen(Activity context) {
        trackScreen("screen_home_latest_news");
    }

    @Override
    public void trackLatestIssuesScreen(Activity context) {
        trackScreen("screen_home_latest_issues");
    }

    @Override
    public void trackMySubscriptionsScreen(Activity context) {
        trackScreen("/newsstand/manage_subscriptions");
    }

    @Override
    public void trackAddToCart(PurchaseItem purchaseItem, CatalogItem catalogItem) {
    }

    @Override
    public void trackShared(ShareType shareType, String title) {
    }

    @Override
    public void trackPaymentConfirmation(ProductType productType) {
    }

    @Override
    public void trackBanner(BannerName bannerName, BannerAction bannerAction, BannerTab bannerTab) {
    }

    @Override
    public void trackStoriesNavigation(String articleStart, String specificArticle, Article fromArticle, Article toArticle, boolean localNewspaper) {
    }

    @Override
    public void trackArticleTextScreen(Activity context, Article article) {
        // Articles whose issue has a library item are reported as in-issue reading; articles with
        // no issue or no library item are reported as feed reading.
        final Issue issue = article.issue;
        final LibraryItem currentActiveNewspaper = issue != null ? issue.getLibraryItem() : null;
        final TextBlock pageName = article.getHeadline();
        if (currentActiveNewspaper != null) {
            // article.page is read only on this branch, so it must be non-null whenever the issue
            // has a library item.
            final int pageNumber = article.page.pageIndex;
            final String sectionTitles = article.page.sectionName;
            // Example: section "Sports" on page index 3 gives
            // "/newsstand/read/section/section/Sports/page/3/text" followed by the headline. A
            // blank section name gives "/newsstand/read/section/page/3/text" followed by the
            // headline.
            final String sectionName = !StringsKt.isBlank(sectionTitles) ? "section/" + sectionTitles + '/' : "";
            trackScreen("/newsstand/read/section/" + sectionName + "page/" + pageNumber + "/text" + pageName);
            trackEvent("Reading", "Text", "pageView", 0L);
        } else {
            // The same feed path is sent as both the screen name and the event label.
            final String path = "/newsstand/read/feed/" + pageName;
            trackScreen(path);
            trackEvent("Reading", "Feed", path, 0L);
        }
    }

    @Override
    public void trackListenScreen(Activity context, CatalogItem catalogItem) {
        trackScreen("/newsstand/listen/" + catalogItem.getId());
    }

    /**
     * Fills the Measurement Protocol event fields (ea action, ec category, el label, ev value as
     * decimal text); the callers in this class pass 0. Exceptions thrown synchronously are printed
     * and swallowed, so tracking never breaks the caller.
     */
    public final void trackEvent(String category, String action, String label, long value) {
        try {
            if (tracker != null) {
                EventBuilder builder = new EventBuilder();
                builder.set("&ea", action);
                builder.set("&ec", category);
                builder.set("&el", label);
                builder.set("&ev", Long.toString(value));
                sendEvent(builder, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty screen-view builder and relies on the screen name stored on the tracker; with
     * no tracker nothing happens.
     */
    public final void trackScreen(String name) {
        try {
            if (tracker != null) {
                tracker.set(GA_CUSTOM_DIMENSION_dl, name);
                ScreenViewBuilder builder = new ScreenViewBuilder();
                sendHit(builder, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public final void sendEvent(EventBuilder event, boolean statusLoaded) {
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        // Waits only when the service exists and its status is still null; a null service or a
        // known status sends at once.
        if (!statusLoaded && service != null && service.status == null) {
            // wait for the subscription status, then send again
            MaybeSource statusSource = SubscriptionRepository.observeSubscriptionStatus(service);
            Predicate predicate = Functions.alwaysTrue();
            // With an always-true predicate, MaybeOnErrorComplete turns any error into plain
            // completion, so the subscriber sees no error. On error or empty completion accept
            // never runs, and this event is not sent.
            new MaybeOnErrorComplete<>(statusSource, predicate)
                    .subscribe(new Consumer<SubscriptionState>() {
                        @Override
                        public void accept(SubscriptionState status) {
                            sendEvent(event, true);
                        }
                    });
        } else {
            // Dimension 1 is always set. Dimensions 4 and 5 need the current service from
            // AppComponent2 to have a status, and 5 also needs a non-null country. Dimensions 2
            // and 3 carry the hotzone id and industry at level one.
            event.setCustomDimension(1, serviceRepository.serviceNames);
            AppComponent2 locator = AppComponent2.getInstance();
            Service service1 = locator.getServiceRepository().getCurrentService();
            if (service1 != null && service1.status != null) {
                SubscriptionState status = service1.status;
                if (status != null) {
                    event.setCustomDimension(4, buildStatusKey(status));
                    String subscriptionCountry = status.getSubscriptionCountry();
                    if (subscriptionCountry != null) {
                        event.setCustomDimension(5, subscriptionCountry);
                    }
                } else {
                    Logger.log("GA", "Status is null");
                }
            }
            Sponsorship lastStatus = hotzoneController.lastStatus;
            // hotzoneController.lastStatus is dereferenced with no null check, so it must be set
            // before any hit is sent.
            if (lastStatus.isLevelOne()) {
                event.setCustomDimension(2, lastStatus.hotzoneId);
                event.setCustomDimension(3, lastStatus.hotzoneIndustry);
            }

            // sendEvent is public and can be reached without trackEvent's check, so the tracker is
            // tested again here.
            if (tracker != null) {
                tracker.send(event.build());
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void sendHit(ScreenViewBuilder hit, boolean statusLoaded) {
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (!statusLoaded && service != null && service.status == null) {
            // wait for the subscription status, then send again
            MaybeSource statusSource = SubscriptionRepository.observeSubscriptionStatus(service);
            Predicate predicate = Functions.alwaysTrue();
            new MaybeOnErrorComplete<>(statusSource, predicate)
                    .subscribe(new Consumer<SubscriptionState>() {
                        @Override
                        public void accept(SubscriptionState status) {
                            sendHit(hit, true);
                        }
                    });
        } else {
            hit.setCustomDimension(1, serviceRepository.serviceNames);
            AppComponent2 locator = AppComponent2.getInstance();
            Service service1 = locator.getServiceRepository().getCurrentService();
            if (service1 != null && service1.status != null) {
                SubscriptionState status = service1.status;
                if (status != null) {
                    hit.setCustomDimension(4, buildStatusKey(status));
                    String subscriptionCountry = status.getSubscriptionCountry();
                    if (subscriptionCountry != null) {
                        hit.setCustomDimension(5, subscriptionCountry);
                    }
                } else {
                    Logger.log("GA", "Status is null");
                }
            }
            Sponsorship lastStatus = hotzoneController.lastStatus;
            if (lastStatus.isLevelOne()) {
                hit.setCustomDimension(2, lastStatus.hotzoneId);
                hit.setCustomDimension(3, lastStatus.hotzoneIndustry);
            }

            if (tracker != null) {
                tracker.send(hit.build());
            }
        }
    }
}
