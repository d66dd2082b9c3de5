/*
 * Declares every analytics event the app can report, one method each, plus the fixed vocabularies
 * those events carry. The vocabularies are enums that map each constant to a display label through
 * getValue(), and PurchaseItem, an immutable record of one cart line. Callers pass activities,
 * catalog or library items, articles and plain strings, and the implementation decides how each
 * event is recorded. AnalyticsTrackerImpl writes each call as one log line, while ProviderFactory
 * can also build a combined tracker from a set of trackers. The three default methods at the end
 * let an implementation leave those events out.
 */
package app.analytics2;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnalyticsTracker {
    /**
     * Where a search screen was opened from. The label is readable text and can differ from the
     * constant: Onboarding_Titles carries "Onboarding Publications", and Newspaper carries "Issue
     * replica".
     */
    enum SearchSource {
        ForYou("For You"),
        Publications("Publications"),
        Onboarding_Interest("Onboarding Interests"),
        Onboarding_Titles("Onboarding Publications"),
        Newspaper("Issue replica");

        /**
         * Set once by the constructor and returned unchanged by getValue(); the other labelled
         * enums below use the same pattern.
         */
        private final String value;

        @NotNull
        public final String getValue() {
            return this.value;
        }

        SearchSource(String str) {
            this.value = str;
        }
    }

    /**
     * Names of promotional banners in banner events. The constant FensaTor reports as "Premium
     * Trial", so logs show the label, not the constant name.
     */
    enum BannerName {
        FensaTor("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed");

        private final String value;

        @NotNull
        public final String getValue() {
            return this.value;
        }

        BannerName(String str) {
            this.value = str;
        }
    }

    /**
     * Tab the banner was shown on; its label shares the texts "For You" and "Publications" with
     * SearchSource but is a separate type.
     */
    enum BannerTab {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts");

        private final String value;

        @NotNull
        public final String getValue() {
            return this.value;
        }

        BannerTab(String str) {
            this.value = str;
        }
    }

    /**
     * What happened to a banner. Unlike the other banner enums, its labels are the lower-case
     * words close, proceed and presented.
     */
    enum BannerAction {
        Close("close"),
        Proceed("proceed"),
        Presented("presented");

        private final String value;

        @NotNull
        public final String getValue() {
            return this.value;
        }

        BannerAction(String str) {
            this.value = str;
        }
    }

    /**
     * Product kind reported on payment confirmation. Two constants ending in Subscription give
     * different labels: BundleSubscription reports "Bundle" and PremiumSubscription reports
     * "Subscription".
     */
    public enum ProductType {
        SingleCopy("Single Copy"),
        BundleSubscription("Bundle"),
        PremiumSubscription("Subscription");

        private final String value;

        @NotNull
        public final String getValue() {
            return this.value;
        }

        ProductType(String str) {
            this.value = str;
        }
    }

    /**
     * Category of a PurchaseItem. Its snake_case label, such as "single_copy", is what the cart
     * event writes, and Unknown gives callers a value when neither of the other two fits.
     */
    enum PurchaseType {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown");

        private final String value;

        @NotNull
        public final String getValue() {
            return this.value;
        }

        PurchaseType(String str) {
            this.value = str;
        }
    }

    /**
     * The only enum here with no label field, so any text written for it comes from the constant
     * name itself.
     */
    public enum ShareType {
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * Paired with onNewspaperOpened; AnalyticsTrackerImpl leaves both empty.
     */
    void onNewspaperClosed(LibraryItem libraryItem);

    void onNewspaperOpened(LibraryItem libraryItem);

    void trackAccountsScreen(@NotNull Activity activity);

    void trackAddPaymentInfo();

    /**
     * catalogItem is optional. When it is null, the logging implementation writes placeholders for
     * content id, name and category.
     */
    void trackAddToCart(PurchaseItem purchaseItem, @Nullable CatalogItem catalogItem);

    void trackArticleTextScreen(@NotNull Activity activity, @NotNull Article article);

    void trackBanner(@NotNull BannerName bannerName, @NotNull BannerAction bannerAction, @NotNull BannerTab bannerTab);

    void trackBillingInfoForm();

    /**
     * The string is not annotated, unlike the article; the logging implementation writes it before
     * the article's slug.
     */
    void trackBookmarkChanged(@NotNull Article article, String str);

    void trackBookmarksScreen(@NotNull Activity activity, @NotNull Collection collection);

    void trackBundleSubscriptionPurchased();

    /**
     * The only screen method whose extra string is explicitly nullable.
     */
    void trackCatalogScreen(@NotNull Activity activity, @Nullable String str);

    void trackCommentsScreen(Activity activity, Article article);

    void trackDownloadedScreen(Activity activity);

    void trackEcommercePurchase(double d, @NotNull String str);

    void trackEmailPermission(String str, boolean z);

    void trackExpiredTrialScreen(Activity activity);

    void trackExplorePublicationDetails(Activity activity);

    void trackFavoriteAdded(@NotNull CatalogItem catalogItem);

    void trackFavoriteRemoved(@NotNull CatalogItem catalogItem);

    void trackFeedFlowScreen(Activity activity);

    void trackFreeTrialScreen(Activity activity);

    void trackHomeLatestNewsScreen(Activity activity);

    void trackIssueFlowScreen(Activity activity, @NotNull LibraryItem libraryItem);

    void trackLatestIssuesScreen(Activity activity);

    void trackListenScreen(@NotNull Activity activity, @NotNull CatalogItem catalogItem);

    /**
     * Both arguments are required non-null, though the logging implementation writes only the
     * method string.
     */
    void trackLogin(@NotNull String str, @NotNull Service service);

    void trackMainMenu(@NotNull String str);

    void trackMySubscriptionsScreen(Activity activity);

    void trackOnlineStoriesScreen(Activity activity);

    void trackPaymentConfirmation(@NotNull ProductType productType);

    void trackPaymentRestore(String str, String str2);

    void trackPremiumSubscriptionPurchased();

    void trackReplicaPage(@NotNull LibraryItem libraryItem);

    void trackReplicaScreen(Activity activity, @NotNull LibraryItem libraryItem);

    void trackSearchActivated(@NotNull Activity activity, @NotNull String str);

    void trackSearchDropdownClick(@NotNull Activity activity, String str, @NotNull String str2);

    void trackSearchScreen(Activity activity, @NotNull String str, @NotNull SearchSource searchSource);

    void trackSettingsScreen(Activity activity, String str);

    void trackShared(@NotNull ShareType shareType, @NotNull String str);

    void trackSignInScreen(Activity activity);

    void trackSignUp(String str);

    void trackSignUpScreen(@NotNull Activity activity);

    void trackSigninForm();

    void trackSignupForm();

    void trackSingleIssuePurchased();

    void trackSocialSignUpScreen(Activity activity);

    void trackSourceAndFeed();

    void trackSplashScreen(Activity activity);

    /**
     * Takes two strings, two articles and a flag; the logging implementation keeps only the two
     * strings.
     */
    void trackStoriesNavigation(String str, String str2, Article article, Article article2, boolean z);

    void trackSubscribeToReadTap(String str);

    void trackSupplementScreen(Activity activity);

    void trackThreshold10Articles();

    void trackThreshold10Issues();

    void trackThreshold30Articles();

    void trackTranslate(@NotNull String str, @NotNull String str2);

    void trackTrialSubscriptionStarted();

    void trackWelcomeScreen(@NotNull Activity activity);

    /**
     * Immutable description of one cart line, with public final fields assigned once. value is
     * stored as passed and is not derived from price and quantity.
     */
    final class PurchaseItem {
        @NotNull
        public final String itemId;
        @NotNull
        public final String itemName;
        @NotNull
        public final PurchaseType itemCategory;
        public final double price;
        @NotNull
        public final String currency;
        public final int quantity;
        public final double value;
        public final boolean isPremium;

        /**
         * The four object arguments are null-checked before any field is set, so a null itemId,
         * itemName, itemCategory or currency throws early. The numeric and boolean arguments
         * accept any value, including negatives and NaN.
         */
        public PurchaseItem(@NotNull String str, @NotNull String str2, @NotNull PurchaseType purchaseType, double d2, @NotNull String str3, int i, double d3, boolean z) {
            Intrinsics.checkNotNullParameter(str, "itemId");
            Intrinsics.checkNotNullParameter(str2, "itemName");
            Intrinsics.checkNotNullParameter(purchaseType, "itemCategory");
            Intrinsics.checkNotNullParameter(str3, "currency");
            this.itemId = str;
            this.itemName = str2;
            this.itemCategory = purchaseType;
            this.price = d2;
            this.currency = str3;
            this.quantity = i;
            this.value = d3;
            this.isPremium = z;
        }

        /**
         * Equality over all eight fields. Doubles are compared with Double.compare, so two prices
         * that are both NaN count as equal while 0.0 and -0.0 do not, which matches hashCode's use
         * of doubleToLongBits.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PurchaseItem) {
                    PurchaseItem purchaseItem = (PurchaseItem) obj;
                    if (Intrinsics.areEqual(this.itemId, purchaseItem.itemId) && Intrinsics.areEqual(this.itemName, purchaseItem.itemName) && Intrinsics.areEqual(this.itemCategory, purchaseItem.itemCategory) && Double.compare(this.price, purchaseItem.price) == 0 && Intrinsics.areEqual(this.currency, purchaseItem.currency) && this.quantity == purchaseItem.quantity && Double.compare(this.value, purchaseItem.value) == 0 && this.isPremium == purchaseItem.isPremium) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the fields in declaration order as h = h * 31 + fieldHash, with the boolean
         * contributing 1 or 0. Every field that equals compares also feeds this sum, so equal
         * items always hash alike.
         */
        @Override
        public int hashCode() {
            String str = this.itemId;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.itemName;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            PurchaseType purchaseType = this.itemCategory;
            int hashCode3 = (hashCode2 + (purchaseType != null ? purchaseType.hashCode() : 0)) * 31;
            // A double contributes the XOR of its two 32-bit halves; for example, price 1.0 has
            // bits 0x3FF0000000000000 and contributes 0x3FF00000.
            long doubleToLongBits = Double.doubleToLongBits(this.price);
            int i2 = (hashCode3 + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
            String str3 = this.currency;
            if (str3 != null) {
                i = str3.hashCode();
            }
            int i3 = (((i2 + i) * 31) + this.quantity) * 31;
            long doubleToLongBits2 = Double.doubleToLongBits(this.value);
            int i4 = (i3 + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)))) * 31;
            boolean z = this.isPremium;
            if (z) {
                z = true;
            }
            return i4 + (z ? 1 : 0);
        }

        /**
         * Lists every field in declaration order. The category appears as its constant name, such
         * as SingleCopy, not its label, and the doubles use Double's default text, such as 4.5.
         */
        @NotNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PurchaseItem(itemId=");
            sb.append(this.itemId);
            sb.append(", itemName=");
            sb.append(this.itemName);
            sb.append(", itemCategory=");
            sb.append(this.itemCategory);
            sb.append(", price=");
            sb.append(this.price);
            sb.append(", currency=");
            sb.append(this.currency);
            sb.append(", quantity=");
            sb.append(this.quantity);
            sb.append(", value=");
            sb.append(this.value);
            sb.append(", isPremium=");
            sb.append(this.isPremium);
            sb.append(")");
            return sb.toString();
        }
    }

    /*
     * The three events below are dispatched by CompositeAnalyticsTracker to every registered tracker; a tracker that
     * does not report them keeps these defaults and ignores the event (as a tracker without the search or permission
     * interfaces ignores those events).
     */
    default void trackScreen(@Nullable Activity activity) {
    }

    default void trackEvent() {
    }

    default void trackCatalogItemScreen(@NotNull Activity activity, @Nullable CatalogItem catalogItem) {
    }
}
