/*
 * Implements the tracker events by writing one line under the "Analytics" tag through Logger. Each
 * line is a fixed event name followed by some of the call's arguments, often reduced to a slug, a
 * name or an enum label; many arguments, such as most Activity parameters, are accepted but never
 * read. The search methods that AnalyticsTracker does not declare, and the two permission
 * callbacks, satisfy the other two interfaces the class implements. Its only state is the
 * HotzoneController given at construction, which only the permission callbacks consult.
 */
package app.analytics2;

import app.article.Article;
import app.article.Issue;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import vc.HotzoneController;
import logging.Logger;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsTrackerImpl implements AnalyticsTracker, PermissionResultListener, ViewStateListener {

    /**
     * Read only by the permission callbacks. They fetch the hotspot at call time, so each line
     * reflects whichever hotspot is current then.
     */
    public final HotzoneController hotzoneController;

    /**
     * The null check makes a missing controller fail at construction, not at the first permission
     * callback.
     */
    public AnalyticsTrackerImpl(@NotNull HotzoneController hotzoneController) {
        Intrinsics.checkNotNullParameter(hotzoneController, "hotzoneController");
        this.hotzoneController = hotzoneController;
    }

    @Override
    public void trackAccountsScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_PR_Accounts");
    }

    @Override
    public void trackAddPaymentInfo() {
        Logger.log("Analytics", "add_payment_info");
    }

    /**
     * Writes ten space-separated fields after the event name: item id, item name, category label,
     * price, currency, quantity, value, then the catalog item's content id, name and category.
     * Example: "a1", "Daily", SingleCopy, 4.5, "USD", 1, 4.5 and no catalog item give "add_to_cart
     * a1 Daily single_copy 4.50 USD 1 4.50 <NO CONTENT_ID> <NO CONTENT_NAME> <NO
     * CONTENT_CATEGORY>".
     */
    @Override
    public void trackAddToCart(@NotNull PurchaseItem purchaseItem, @Nullable CatalogItem catalogItem) {
        String str;
        String str2;
        String str3;
        CatalogItem.PublicationType category;
        String str4 = "add_to_cart " + purchaseItem.itemId + ' ' + purchaseItem.itemName + ' ' + purchaseItem.itemCategory.getValue() + ' ';
        // %.2f rounds to two decimals in the default locale, so 4.5 becomes "4.50", or "4,50"
        // where the locale uses a decimal comma.
        String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(purchaseItem.price)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        StringBuilder sb = new StringBuilder();
        sb.append(str4);
        sb.append(format);
        sb.append(' ');
        sb.append(purchaseItem.currency);
        sb.append(' ');
        sb.append(purchaseItem.quantity);
        sb.append(' ');
        String format2 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(purchaseItem.value)}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        sb.append(format2);
        sb.append(' ');
        // The assignment inside the condition runs only when the catalog item exists. A missing
        // item and a missing field fall back to the same placeholder, so the line does not show
        // which case occurred.
        if (catalogItem == null || (str = catalogItem.contentId) == null) {
            str = "<NO CONTENT_ID>";
        }
        sb.append(str);
        sb.append(' ');
        if (catalogItem == null || (str2 = catalogItem.name) == null) {
            str2 = "<NO CONTENT_NAME>";
        }
        sb.append(str2);
        sb.append(' ');
        // Three things can be absent here: the item, its publicationType, or that type's analytics
        // name. Any one of them yields the category placeholder.
        if (catalogItem == null || (category = catalogItem.publicationType) == null || (str3 = category.getAnalyticsName()) == null) {
            str3 = "<NO CONTENT_CATEGORY>";
        }
        sb.append(str3);
        Logger.log("Analytics", sb.toString());
    }

    /**
     * The article is identified only by buildSlug(); trackCommentsScreen below uses the same slug
     * under another prefix.
     */
    @Override
    public void trackArticleTextScreen(@NotNull Activity activity, @NotNull Article article) {
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Article_Text ");
        sb.append(article.buildSlug());
        Logger.log("Analytics", sb.toString());
    }

    /**
     * Writes the three labels in name, action, tab order. For example, FensaTor, Close and ForYou
     * give "PR_Banner Premium Trial close For You".
     */
    @Override
    public void trackBanner(@NotNull BannerName bannerName, @NotNull BannerAction bannerAction, @NotNull BannerTab bannerTab) {
        StringBuilder sb = new StringBuilder();
        sb.append("PR_Banner ");
        sb.append(bannerName.getValue());
        sb.append(" ");
        sb.append(bannerAction.getValue());
        sb.append(" ");
        sb.append(bannerTab.getValue());
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackBillingInfoForm() {
        Logger.log("Analytics", "PR_BillingInfo_Form");
    }

    /**
     * The change string comes before the article slug, so a string s gives "PR_Bookmark_Changed s
     * for " followed by the slug.
     */
    @Override
    public void trackBookmarkChanged(@NotNull Article article, @NotNull String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("PR_Bookmark_Changed ");
        sb.append(str);
        sb.append(" for ");
        sb.append(article.buildSlug());
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackBookmarksScreen(@NotNull Activity activity, @NotNull Collection collection) {
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Bookmarks ");
        sb.append(collection.name);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackBundleSubscriptionPurchased() {
        Logger.log("Analytics", "PR_BundleSubscriptionPurchased");
    }

    /**
     * The nullable string is appended directly, so a null logs as "screen_PR_Catalog null".
     */
    @Override
    public void trackCatalogScreen(@NotNull Activity activity, @Nullable String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Catalog ");
        sb.append(str);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackCommentsScreen(@NotNull Activity activity, @NotNull Article article) {
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Comments ");
        sb.append(article.buildSlug());
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackDownloadedScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_PR_Downloaded");
    }

    /**
     * Uses the same two-decimal rounding as the cart event. For example, 9.999 and "EUR" log
     * "ecommerce_purchase 10.00 EUR" in a dot-decimal locale.
     */
    @Override
    public void trackEcommercePurchase(double d, @NotNull String str) {
        String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        Logger.log("Analytics", "ecommerce_purchase " + format + ' ' + str);
    }

    /**
     * Both arguments are appended as they are: a null string prints "null", and the flag prints
     * true or false.
     */
    @Override
    public void trackEmailPermission(@Nullable String str, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("PR_Email_Permission ");
        sb.append(str);
        sb.append(' ');
        sb.append(z);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackExpiredTrialScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_expired_free_trial");
    }

    @Override
    public void trackExplorePublicationDetails(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_explore_publication_details");
    }

    /**
     * Only the catalog item's name is written, so items that share a name produce identical lines;
     * trackFavoriteRemoved does the same.
     */
    @Override
    public void trackFavoriteAdded(@NotNull CatalogItem catalogItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("PR_Favorite_Added ");
        sb.append(catalogItem.name);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackFavoriteRemoved(@NotNull CatalogItem catalogItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("PR_Favorite_Removed ");
        sb.append(catalogItem.name);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackFeedFlowScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_PR_Feed_Flow");
    }

    @Override
    public void trackFreeTrialScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_free_trial");
    }

    @Override
    public void trackHomeLatestNewsScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_home_latest_news");
    }

    /**
     * Checks the item, then checks that getIssue() returned non-null, so an item without an issue
     * throws before anything is logged. The line carries the issue's slug.
     */
    @Override
    public void trackIssueFlowScreen(@NotNull Activity activity, @NotNull LibraryItem libraryItem) {
        Intrinsics.checkNotNullParameter(libraryItem, "newspaper");
        Issue issue = libraryItem.getIssue();
        Intrinsics.checkNotNullExpressionValue(issue, "newspaper.issue");
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Issue_Flow ");
        sb.append(issue.getSlug());
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackLatestIssuesScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_home_latest_issues");
    }

    /**
     * The only screen method that null-checks its activity, so a null activity throws here even
     * though it is otherwise unused.
     */
    @Override
    public void trackListenScreen(@NotNull Activity activity, @NotNull CatalogItem catalogItem) {
        Intrinsics.checkNotNullParameter(activity, "context");
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Listen ");
        sb.append(catalogItem.name);
        Logger.log("Analytics", sb.toString());
    }

    /**
     * Both arguments are null-checked, but only the method string reaches the line.
     */
    @Override
    public void trackLogin(@NotNull String str, @NotNull Service service) {
        Intrinsics.checkNotNullParameter(str, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        Logger.log("Analytics", "event_login method=" + str);
    }

    @Override
    public void trackMainMenu(@NotNull String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("PR_Main_Menu ");
        sb.append(str);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackMySubscriptionsScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_PR_MySubscriptions");
    }

    @Override
    public void trackOnlineStoriesScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_explore_online_stories");
    }

    /**
     * Appends the product label after a colon; for example, PremiumSubscription logs
     * "PR_Payment_Confirmation_Displayed: Subscription".
     */
    @Override
    public void trackPaymentConfirmation(@NotNull ProductType productType) {
        Logger.log("Analytics", "PR_Payment_Confirmation_Displayed: " + productType.getValue());
    }

    @Override
    public void trackPaymentRestore(@NotNull String str, @NotNull String str2) {
        Logger.log("Analytics", "PR_Payment_Restore " + str + ' ' + str2);
    }

    @Override
    public void trackPremiumSubscriptionPurchased() {
        Logger.log("Analytics", "PR_PremiumSubscriptionPurchased");
    }

    /**
     * Writes a fixed text and ignores the library item, so every replica page logs identically.
     */
    @Override
    public void trackReplicaPage(@NotNull LibraryItem libraryItem) {
        Logger.log("Analytics", "trackReplicaPage");
    }

    /**
     * Same issue lookup and null checks as trackIssueFlowScreen, under the replica prefix.
     */
    @Override
    public void trackReplicaScreen(@NotNull Activity activity, @NotNull LibraryItem libraryItem) {
        Intrinsics.checkNotNullParameter(libraryItem, "newspaper");
        Issue issue = libraryItem.getIssue();
        Intrinsics.checkNotNullExpressionValue(issue, "newspaper.issue");
        StringBuilder sb = new StringBuilder();
        sb.append("screen_PR_Replica ");
        sb.append(issue.getSlug());
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackSearchActivated(@NotNull Activity activity, @NotNull String str) {
        Logger.log("Analytics", "PR_Search_Activated " + str);
    }

    /**
     * This method and the other search click, tab, see-all, history and results methods come from
     * an interface other than AnalyticsTracker. Each writes a fixed event name, with the flag or
     * count appended where one is passed.
     */
    @Override
    public void trackSearchArticleClick(boolean z) {
        Logger.log("Analytics", "PR_Search_Article_Click " + z);
    }

    /**
     * For example, 12 and true log "PR_Search_Article_Loaded 12 true".
     */
    @Override
    public void trackSearchArticleLoaded(int i, boolean z) {
        Logger.log("Analytics", "PR_Search_Article_Loaded " + i + ' ' + z);
    }

    @Override
    public void trackSearchArticleSeeAllClick() {
        Logger.log("Analytics", "PR_Search_Article_SeeAll_Click");
    }

    @Override
    public void trackSearchArticleTabClick() {
        Logger.log("Analytics", "PR_Search_Article_Tab_Click");
    }

    @Override
    public void trackSearchDropdownClick(@NotNull Activity activity, @NotNull String str, @NotNull String str2) {
        Logger.log("Analytics", "PR_Search_Dropdown_Clicked " + str + ' ' + str2);
    }

    @Override
    public void trackSearchHistoryTermClick() {
        Logger.log("Analytics", "PR_Search_History_Term_Click");
    }

    @Override
    public void trackSearchInterestClick(boolean z) {
        Logger.log("Analytics", "PR_Search_Interest_Click " + z);
    }

    @Override
    public void trackSearchInterestSeeAllClick() {
        Logger.log("Analytics", "PR_Search_Interest_SeeAll_Click");
    }

    @Override
    public void trackSearchInterestTabClick() {
        Logger.log("Analytics", "PR_Search_Interest_Tab_Click");
    }

    @Override
    public void trackSearchPublicationClick(boolean z) {
        Logger.log("Analytics", "PR_Search_Publication_Click " + z);
    }

    @Override
    public void trackSearchPublicationSeeAllClick() {
        Logger.log("Analytics", "PR_Search_Publication_SeeAll_Click");
    }

    @Override
    public void trackSearchPublicationTabClick() {
        Logger.log("Analytics", "PR_Search_Publication_Tab_Click");
    }

    @Override
    public void trackSearchResults() {
        Logger.log("Analytics", "PR_Search_Results");
    }

    /**
     * Concatenating the enum uses its constant name, so Onboarding_Interest logs as
     * "Onboarding_Interest", not its label "Onboarding Interests".
     */
    @Override
    public void trackSearchScreen(@NotNull Activity activity, @NotNull String str, @NotNull SearchSource searchSource) {
        Logger.log("Analytics", "screen_PR_Search " + str + " on " + searchSource);
    }

    @Override
    public void trackSettingsScreen(@NotNull Activity activity, String str) {
        Logger.log("Analytics", "screen_PR_Settings " + str);
    }

    /**
     * The share type is written by its constant name, so Issue with "x" logs "PR_Shared Issue x".
     */
    @Override
    public void trackShared(@NotNull ShareType shareType, @NotNull String str) {
        Logger.log("Analytics", "PR_Shared " + shareType + ' ' + str);
    }

    @Override
    public void trackSignInScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_auth_sign_in");
    }

    /**
     * This line has two spaces before "method=", where trackLogin has one, so any pattern that
     * reads both lines must allow for the difference.
     */
    @Override
    public void trackSignUp(@NotNull String str) {
        Logger.log("Analytics", "event_sign_up  method=" + str);
    }

    @Override
    public void trackSignUpScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_auth_sign_up");
    }

    @Override
    public void trackSigninForm() {
        Logger.log("Analytics", "event_PR_Signin_Form");
    }

    @Override
    public void trackSignupForm() {
        Logger.log("Analytics", "event_PR_Signup_Form");
    }

    @Override
    public void trackSingleIssuePurchased() {
        Logger.log("Analytics", "PR_SingleIssuePurchased");
    }

    @Override
    public void trackSocialSignUpScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_auth_social_sign_up");
    }

    @Override
    public void trackSourceAndFeed() {
        Logger.log("Analytics", "PR_SourceAndFeed");
    }

    @Override
    public void trackSplashScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_splash");
    }

    /**
     * Only the two strings are written; both articles and the flag are ignored.
     */
    @Override
    public void trackStoriesNavigation(@NotNull String str, @NotNull String str2, @NotNull Article article, @NotNull Article article2, boolean z) {
        Logger.log("Analytics", "storiesNavigation " + str + ' ' + str2);
    }

    @Override
    public void trackSubscribeToReadTap(@NotNull String str) {
        Logger.log("Analytics", "PR_UI_SubscribeToReadButton " + str);
    }

    @Override
    public void trackSupplementScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_explore_supplement_screen");
    }

    /**
     * The three threshold events take no arguments, so the counts exist only in the fixed event
     * names.
     */
    @Override
    public void trackThreshold10Articles() {
        Logger.log("Analytics", "PR_Threshold_10articlesFeed");
    }

    @Override
    public void trackThreshold10Issues() {
        Logger.log("Analytics", "PR_Threshold_10issuesopen");
    }

    @Override
    public void trackThreshold30Articles() {
        Logger.log("Analytics", "PR_Threshold_30articlesFeed");
    }

    @Override
    public void trackTranslate(@NotNull String str, @NotNull String str2) {
        Logger.log("Analytics", "PR_Translate " + str + " to " + str2);
    }

    @Override
    public void trackTrialSubscriptionStarted() {
        Logger.log("Analytics", "PR_TrialSubscriptionStarted");
    }

    @Override
    public void trackWelcomeScreen(@NotNull Activity activity) {
        Logger.log("Analytics", "screen_welcome");
    }

    /**
     * Opening or closing an issue produces no line from this tracker.
     */
    @Override
    public void onNewspaperClosed(@NotNull LibraryItem libraryItem) {
    }

    @Override
    public void onNewspaperOpened(@NotNull LibraryItem libraryItem) {
    }

    /**
     * Reads the current hotspot, which must be non-null because its fields are read without a
     * check. A null or empty id or industry becomes "0", so both keys always appear. Example: id
     * "", industry "A", position 2 and "x" give "PR_SponsorPDF_tap_Carousel for x, listPosition=2,
     * hotspotId=0, industry=A " with a trailing space.
     */
    @Override
    public void onPermissionDenied(@NotNull Activity activity, int i, @NotNull String str) {
        String str2 = this.hotzoneController.hotspot.id;
        if (str2 == null || str2.length() == 0) {
            str2 = "0";
        } else {
            str2 = this.hotzoneController.hotspot.id;
        }
        String str3 = this.hotzoneController.hotspot.industry;
        if (str3 == null || str3.length() == 0) {
            str3 = "0";
        } else {
            str3 = this.hotzoneController.hotspot.industry;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PR_SponsorPDF_tap_Carousel for ");
        sb.append(str);
        sb.append(", listPosition=");
        sb.append(i);
        sb.append(", hotspotId=");
        sb.append(str2);
        sb.append(", industry=");
        sb.append(str3);
        sb.append(" ");
        Logger.log("Analytics", sb.toString());
    }

    /**
     * Uses the same "0" fallbacks and the same layout as onPermissionDenied; only the event name
     * differs.
     */
    @Override
    public void onPermissionGranted(@NotNull Activity activity, int i, @NotNull String str) {
        String str2 = this.hotzoneController.hotspot.id;
        if (str2 == null || str2.length() == 0) {
            str2 = "0";
        } else {
            str2 = this.hotzoneController.hotspot.id;
        }
        String str3 = this.hotzoneController.hotspot.industry;
        if (str3 == null || str3.length() == 0) {
            str3 = "0";
        } else {
            str3 = this.hotzoneController.hotspot.industry;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PR_SponsorPDF_tap_WelcomeMessage for ");
        sb.append(str);
        sb.append(", listPosition=");
        sb.append(i);
        sb.append(", hotspotId=");
        sb.append(str2);
        sb.append(", industry=");
        sb.append(str3);
        sb.append(" ");
        Logger.log("Analytics", sb.toString());
    }
}
