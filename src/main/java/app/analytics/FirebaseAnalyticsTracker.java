/*
 * Implements the app's analytics tracker interface by turning each callback into a Firebase
 * Analytics event. The event is either a "screen_view" built by sendScreenView or a named event
 * with a Bundle of string, int and double parameters. Every path that logs first checks that the
 * Firebase instance is non-null, so a tracker built with null sends nothing. The constructor
 * subscribes to service events on the shared EventBus and, on each one, refreshes the Firebase
 * user id from the current service. Several callbacks are empty, and some validate arguments with
 * Kotlin Intrinsics checks that throw before anything is sent.
 */
package app.analytics;

import app.analytics2.AnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.article.Issue;
import app.article.TextBlock;
import app.di.AppComponent2;
import app.events.ServicePair;
import app.events.ServiceState;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import logging.Logger;
import app.bus.EventBus;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;

import kotlin.NoWhenBranchMatchedException;

/**
 * The Firebase instance is the only field, and each tracking call builds a fresh Bundle, so calls
 * share nothing beyond that instance and the user id set on it.
 */
public final class FirebaseAnalyticsTracker implements AnalyticsTracker {
    /**
     * The constructor accepts null here. Every logging path and setUserId test it, so a null
     * instance makes the tracker a silent no-op.
     */
    public final FirebaseAnalytics analytics;

    /**
     * The constructor never calls setUserId itself, so the user id first gets a value when a
     * ServicePair or ServiceState event reaches the bus.
     */
    public FirebaseAnalyticsTracker(FirebaseAnalytics analytics) {
        this.analytics = analytics;

        // The payload of the ServicePair event is ignored; any such event triggers a full user-id
        // refresh from the current service.
        EventBus.INSTANCE.listen(ServicePair.class).subscribe(new Consumer<ServicePair>() {
            @Override
            public void accept(ServicePair servicePair) {
                setUserId(FirebaseAnalyticsTracker.this);
            }
        });
        // ServiceState events take the same route, so either kind of service event resets the id.
        EventBus.INSTANCE.listen(ServiceState.class).subscribe(new Consumer<ServiceState>() {
            @Override
            public void accept(ServiceState serviceState) {
                setUserId(FirebaseAnalyticsTracker.this);
            }
        });
    }

    // Uses the active service's reference number as the Firebase user id.
    public static final void setUserId(FirebaseAnalyticsTracker tracker) {
        FirebaseAnalytics analytics = tracker.analytics;
        // With no Firebase instance there is nothing to update, so the service lookup is skipped
        // entirely.
        if (analytics != null) {
            // The service may be absent. In that case userId is null, and null is passed to
            // setUserId instead of keeping the previous id.
            Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
            String userId = service != null ? service.getInternalRefNumber() : null;
            analytics.setUserId(userId);
        }
    }

    /**
     * Screens with fixed screen_* names go out with a null screen class, unlike the PR_-prefixed
     * classes used for content screens.
     */
    @Override
    public void trackFreeTrialScreen(Activity activity) {
        sendScreenView("screen_free_trial", null);
    }

    @Override
    public void trackExplorePublicationDetails(Activity activity) {
        sendScreenView("screen_explore_publication_details", null);
    }

    /**
     * The slug must be non-null, because checkNotNullExpressionValue throws a NullPointerException
     * otherwise and no screen view is logged. The slug is the screen name and PR_Article_Text is
     * the class.
     */
    @Override
    public void trackArticleTextScreen(Activity activity, Article article) {
        String slug = article.buildSlug();
        Intrinsics.checkNotNullExpressionValue(slug, "article.slug");
        sendScreenView(slug, "PR_Article_Text");
    }

    /**
     * Item fields are copied as given, so item and its itemCategory must be non-null when Firebase
     * is present. Each content_* field falls back to an empty string when catalogItem, its field
     * or the type's analytics name is null. For example, with catalogItem null the bundle carries
     * content_id "", content_name "" and content_category "".
     */
    @Override
    public void trackAddToCart(PurchaseItem item, CatalogItem catalogItem) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.itemId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.itemName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,
                    item.itemCategory.getValue());
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, item.price);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, item.currency);
            bundle.putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, item.value);

            String contentId = catalogItem != null ? catalogItem.id : null;
            bundle.putString("content_id", contentId != null ? contentId : "");
            String contentName = catalogItem != null ? catalogItem.title : null;
            bundle.putString("content_name", contentName != null ? contentName : "");
            CatalogItem.Type type = catalogItem != null ? catalogItem.type : null;
            String contentCategory = type != null ? type.getAnalyticsName() : null;
            bundle.putString("content_category", contentCategory != null ? contentCategory : "");

            analytics.logEvent("add_to_cart", bundle);
        }
    }

    @Override
    public void trackMainMenu(String selection) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("selection", selection);
            analytics.logEvent("PR_Main_Menu", bundle);
        }
    }

    /**
     * Sends an empty Bundle, so the event carries no custom parameters.
     */
    @Override
    public void trackSourceAndFeed() {
        if (analytics != null) {
            analytics.logEvent("PR_SourceAndFeed", new Bundle());
        }
    }

    @Override
    public void trackSignInScreen(Activity activity) {
        sendScreenView("screen_auth_sign_in", null);
    }

    /**
     * The slug is not null-checked here: string concatenation turns a null slug into the text
     * null, giving "Comments list for null" instead of throwing.
     */
    @Override
    public void trackCommentsScreen(Activity activity, Article article) {
        sendScreenView("Comments list for " + article.buildSlug(), "PR_Comments");
    }

    @Override
    public void trackTranslate(String from, String to) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putString("to", to);
            analytics.logEvent("PR_Translate", bundle);
        }
    }

    @Override
    public void trackDownloadedScreen(Activity activity) {
        sendScreenView("Downloaded", "PR_Downloaded");
    }

    @Override
    public void trackSignUp(String str) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", str);
            analytics.logEvent("sign_up", bundle);
        }
    }

    @Override
    public void trackSplashScreen(Activity activity) {
        sendScreenView("screen_splash", null);
    }

    /**
     * Checks newspaper, then its issue, then the issue's slug. The first null throws a
     * NullPointerException and nothing is sent. The issue slug is the screen name, so each issue
     * is logged as its own screen under PR_Replica.
     */
    @Override
    public void trackReplicaScreen(Activity activity, LibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Issue issue = newspaper.getIssue();
        Intrinsics.checkNotNullExpressionValue(issue, "newspaper.issue");
        String slug = issue.getSlug();
        Intrinsics.checkNotNullExpressionValue(slug, "newspaper.issue.slug");
        sendScreenView(slug, "PR_Replica");
    }

    @Override
    public void trackFeedFlowScreen(Activity activity) {
        sendScreenView("For You", "PR_Feed_Flow");
    }

    /**
     * Opening a newspaper sends no event, and neither does closing one below.
     */
    @Override
    public void onNewspaperOpened(LibraryItem item) {

    }

    @Override
    public void onNewspaperClosed(LibraryItem item) {

    }

    /**
     * catalogItem.title is read only inside the Firebase check, so a null catalogItem throws only
     * when an instance exists.
     */
    @Override
    public void trackFavoriteAdded(CatalogItem catalogItem) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", catalogItem.title);
            analytics.logEvent("PR_Favorite_Added", bundle);
        }
    }

    @Override
    public void trackSearchActivated(Activity activity, String str) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("term", str);
            analytics.logEvent("PR_Search_Activated", bundle);
        }
    }

    /**
     * Builds a name such as "Search Results for <query> (<source value>)". The string is built
     * before sendScreenView checks Firebase, so source must always be non-null; a null query
     * becomes the text null.
     */
    @Override
    public void trackSearchScreen(Activity activity, String query, SearchSource source) {
        sendScreenView("Search Results for " + query +
                " (" + source.getValue() + ")", "PR_Search");
    }

    /**
     * Passes null in place of a Bundle, so the event is logged with no parameters.
     */
    @Override
    public void trackSigninForm() {
        if (analytics != null) {
            analytics.logEvent("PR_Signin_Form", null);
        }
    }

    /**
     * Shared by every screen-tracking method. name goes to SCREEN_NAME and category to
     * SCREEN_CLASS, with a null category stored as-is, all under the event name screen_view.
     */
    public final void sendScreenView(String name, String category) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, category);
            analytics.logEvent("screen_view", bundle);
        }
    }

    @Override
    public void trackSignUpScreen(Activity activity) {
        sendScreenView("screen_auth_sign_up", null);
    }

    /**
     * bannerName, bannerAction and bannerTab must be non-null when Firebase is present, since
     * getValue is called on each to fill card, action and context.
     */
    @Override
    public void trackBanner(BannerName bannerName, BannerAction bannerAction, BannerTab bannerTab) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("card", bannerName.getValue());
            bundle.putString("action", bannerAction.getValue());
            bundle.putString("context", bannerTab.getValue());
            analytics.logEvent("PR_Banner", bundle);
        }
    }

    @Override
    public void trackWelcomeScreen(Activity activity) {
        sendScreenView("screen_welcome", null);
    }

    /**
     * The context must be non-null even though nothing else reads it. catalogItem.title is read
     * before sendScreenView runs, so a null catalogItem throws whether or not Firebase exists.
     */
    @Override
    public void trackListenScreen(Activity context, CatalogItem catalogItem) {
        Intrinsics.checkNotNullParameter(context, "context");
        sendScreenView("Listen to " + catalogItem.title,
                "PR_Listen");
    }

    @Override
    public void trackOnlineStoriesScreen(Activity activity) {
        sendScreenView("screen_explore_online_stories", null);
    }

    /**
     * Both arguments are required non-null, but only method reaches the login event; service is
     * checked and then unused.
     */
    @Override
    public void trackLogin(String method, Service service) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            analytics.logEvent("login", bundle);
        }
    }

    @Override
    public void trackAddPaymentInfo() {
        if (analytics != null) {
            analytics.logEvent("add_payment_info", null);
        }
    }

    /**
     * Same null checks as the replica screen, with the issue slug logged under PR_Issue_Flow.
     */
    @Override
    public void trackIssueFlowScreen(Activity activity, LibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Issue issue = newspaper.getIssue();
        Intrinsics.checkNotNullExpressionValue(issue, "newspaper.issue");
        String slug = issue.getSlug();
        Intrinsics.checkNotNullExpressionValue(slug, "newspaper.issue.slug");
        sendScreenView(slug, "PR_Issue_Flow");
    }

    /**
     * content takes shareType.name(), so a null shareType throws when Firebase is present. title
     * may be null.
     */
    @Override
    public void trackShared(ShareType shareType, String str) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", shareType.name());
            bundle.putString("title", str);
            analytics.logEvent("PR_Shared", bundle);
        }
    }

    @Override
    public void trackAccountsScreen(Activity activity) {
        sendScreenView("Accounts", "PR_Accounts");
    }

    /**
     * A subscribe-to-read tap sends nothing from this tracker.
     */
    @Override
    public void trackSubscribeToReadTap(String siteName) {

    }

    @Override
    public void trackSignupForm() {
        if (analytics != null) {
            analytics.logEvent("PR_Signup_Form", null);
        }
    }

    /**
     * Restored purchases reuse the content_id and content_name keys of the add-to-cart event,
     * under PR_Payment_Restore.
     */
    @Override
    public void trackPaymentRestore(String id, String str) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content_id", id);
            bundle.putString("content_name", str);
            analytics.logEvent("PR_Payment_Restore", bundle);
        }
    }

    /**
     * direction only picks the event name. The bundle's "direction" parameter is filled from
     * action instead.
     */
    @Override
    public void trackStoriesNavigation(String direction, String action, Article article,
                                       Article oldArticle, boolean isAmazon) {

        String eventName;
        // Only the exact string swipe, after the hash check also matches, yields BE_Stories_Swipe,
        // and any other value gives BE_Stories_Navigate. direction must be non-null because
        // hashCode is called on it.
        if (direction.hashCode() == 109854522 && direction.equals("swipe")) {
            eventName = "BE_Stories_Swipe";
        } else {
            eventName = "BE_Stories_Navigate";
        }


        String str = "";
        // The section falls back in order: the article's own section name, then the first selected
        // id, then the first tag, else empty. For example, with no section name, an empty
        // selectedIds and tags [sport, local], the section is sport.
        String sectionName = "";
        if (article.getSectionName() != null) {
            sectionName = article.getSectionName();
        } else {
            // selectedIds must be non-null, because this check throws before isEmpty would run.
            Intrinsics.checkNotNullExpressionValue(article.selectedIds, "article.collections");
            if (!article.selectedIds.isEmpty()) {
                sectionName = CollectionsKt.first(article.selectedIds);
            } else if (article.tags != null && !article.tags.isEmpty()) {
                sectionName = CollectionsKt.first(article.tags);
            }
        }

        // str is empty on every path through this block, so sectionLabel ends up equal to
        // sectionName whatever isAmazon is.
        if (isAmazon) {
            str = "";
        } else if (isAmazon) {
            throw new NoWhenBranchMatchedException();
        }
        String sectionLabel = sectionName + "" + str;

        // This debug log runs before the Firebase check, so it runs even without an instance. A
        // missing headline prints as null, as in null_<date key>.
        if (oldArticle != null) {
            TextBlock oldHeadline = oldArticle.getHeadline();
            Logger.debug("TAG", (oldHeadline != null ? oldHeadline.text : null) + '_' + oldArticle.getDateKey());
        }

        if (analytics != null) {
            Bundle bundle = new Bundle();

            bundle.putString("direction", action);
            bundle.putString("section_name", sectionLabel);
            bundle.putString("article_date", article.getDateKey());
            TextBlock headline = article.getHeadline();
            // A null headline, lead, issue or preview leaves the matching parameter null instead
            // of throwing. The author parameter is taken from the article's lead block.
            bundle.putString("article_title", headline != null ? headline.text : null);
            TextBlock lead = article.findLead();
            bundle.putString("author", lead != null ? lead.text : null);
            bundle.putString("issue_date", article.issue != null ? article.issue.getMonthDay() : null);
            // pageIndex is sent as text, so index 4 becomes "4".
            bundle.putString("page_number", article.preview != null ? String.valueOf(article.preview.pageIndex) : null);
            // previous_article is added only when an old article is given, using the same
            // headline_datekey text as the debug log.
            if (oldArticle != null) {
                TextBlock oldHeadline = oldArticle.getHeadline();
                bundle.putString("previous_article",
                        (oldHeadline != null ? oldHeadline.text : null) + '_' + oldArticle.getDateKey());
            }
            bundle.putString("issue_title", article.issue != null ? article.issue.getTitle() : null);

            analytics.logEvent(eventName, bundle);
        }
    }

    /**
     * The email permission choice is not reported to Firebase.
     */
    @Override
    public void trackEmailPermission(String str, boolean z) {

    }

    @Override
    public void trackHomeLatestNewsScreen(Activity activity) {
        sendScreenView("screen_home_latest_news", null);
    }

    @Override
    public void trackBundleSubscriptionPurchased() {

    }

    /**
     * type and name come straight from str and str2, in that order.
     */
    @Override
    public void trackSearchDropdownClick(Activity activity, String str, String str2) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", str);
            bundle.putString("name", str2);
            analytics.logEvent("PR_Search_Dropdown_Clicked", bundle);
        }
    }

    @Override
    public void trackPaymentConfirmation(ProductType productType) {

    }

    @Override
    public void trackFavoriteRemoved(CatalogItem catalogItem) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", catalogItem.title);
            analytics.logEvent("PR_Favorite_Removed", bundle);
        }
    }

    @Override
    public void trackExpiredTrialScreen(Activity activity) {
        sendScreenView("screen_expired_free_trial", null);
    }

    @Override
    public void trackReplicaPage(LibraryItem newspaper) {

    }

    /**
     * Only the amount and currency are attached. For example, d = 4.99 with str = "USD" gives
     * value 4.99 and currency USD under the purchase event.
     */
    @Override
    public void trackEcommercePurchase(double d, String str) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", d);
            bundle.putString("currency", str);
            analytics.logEvent("purchase", bundle);
        }
    }

    @Override
    public void trackLatestIssuesScreen(Activity activity) {
        sendScreenView("screen_home_latest_issues", null);
    }

    /**
     * The caller's string becomes the screen name itself, under the PR_Catalog class.
     */
    @Override
    public void trackCatalogScreen(Activity activity, String s) {
        sendScreenView(s, "PR_Catalog");
    }

    @Override
    public void trackSocialSignUpScreen(Activity activity) {
        sendScreenView("screen_auth_social_sign_up", null);
    }

    /**
     * Reading thresholds send no event, as with the 30-article and 10-issue thresholds below.
     */
    @Override
    public void trackThreshold10Articles() {

    }

    @Override
    public void trackSupplementScreen(Activity activity) {
        sendScreenView("screen_explore_supplement_screen", null);
    }

    /**
     * Prefixes the section, so s = "Audio" becomes the screen name "Section - Audio".
     */
    @Override
    public void trackSettingsScreen(Activity activity, String s) {
        sendScreenView("Section - " + s, "PR_Settings");
    }

    @Override
    public void trackThreshold30Articles() {

    }

    /**
     * The article slug is sent as the title without a null check, so a null slug becomes a null
     * parameter. A null article throws only when Firebase is present.
     */
    @Override
    public void trackBookmarkChanged(Article article, String str) {

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", article.buildSlug());
            bundle.putString("action", str);
            analytics.logEvent("PR_Bookmark_Changed", bundle);
        }
    }

    @Override
    public void trackBillingInfoForm() {
        if (analytics != null) {
            analytics.logEvent("PR_BillingInfo_Form", null);
        }
    }

    @Override
    public void trackTrialSubscriptionStarted() {

    }

    /**
     * The collection's name is read before sendScreenView runs, so collection must be non-null
     * even without Firebase. The result looks like "Bookmarks - <name>".
     */
    @Override
    public void trackBookmarksScreen(Activity activity,
            com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection) {
        sendScreenView("Bookmarks - " + collection.name, "PR_Bookmarks");
    }

    @Override
    public void trackPremiumSubscriptionPurchased() {

    }

    @Override
    public void trackMySubscriptionsScreen(Activity activity) {
        sendScreenView("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void trackThreshold10Issues() {
    }

    /**
     * Single-issue, premium and bundle purchase callbacks send nothing from this tracker.
     */
    @Override
    public void trackSingleIssuePurchased() {

    }
}
