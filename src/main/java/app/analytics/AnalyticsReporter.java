/*
 * Translates the app's tracking calls into comScore view events, implementing the AnalyticsTracker
 * interface. Each tracking method builds a Bundle of named values and passes it to the inner
 * EventSender. EventSender flattens the Bundle into a string map, adds the shared userParams and
 * calls Analytics.notifyViewEvent. The constructor fills userParams with a "userid" entry and
 * refreshes it whenever a ServicePair or ServiceState event arrives on EventBus. Screen methods go
 * through trackScreen, which sends a "screen_view" event, and several interface methods have empty
 * bodies and send nothing.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.comscore.Analytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.analytics2.AnalyticsTracker;
import app.article.Article;
import app.di.AppComponent2;
import app.bus.EventBus;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.events.ServicePair;
import app.events.ServiceState;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnalyticsReporter implements AnalyticsTracker {
   /**
    * The one sender every tracking method uses; being an inner class, it reads userParams from
    * this reporter.
    */
   public final AnalyticsReporter.EventSender analytics;
   /**
    * Parameters added to every event. Only trackSearchInterestTabClick writes here, and only under
    * the key "userid", so the map holds at most that one entry, replaced on each refresh.
    */
   public final Map<String, String> userParams;

   /**
    * Turns a Bundle into the flat string map that comScore takes.
    */
   public final class EventSender {
      // Sends the event with its parameters and the current user parameters to comScore.
      public final void logEvent(String eventName, Bundle extras) {
         // The event name goes in first under "name". A Bundle key of "name" replaces it, and
         // userParams later replace both.
         Map params = MapsKt.mutableMapOf(new Pair<>("name", eventName));
         if (extras != null) {
            Iterable<String> keys = extras.keySet();
            if (keys != null) {
               for (String key : keys) {
                  // Each value becomes text through String.valueOf: a double 4.99 becomes "4.99",
                  // an int 1 becomes "1", and a null value becomes the text "null".
                  params.put(key, String.valueOf(extras.get(key)));
               }
            }
         }

         // Added last, so the current "userid" wins over any extra with the same key.
         params.putAll(AnalyticsReporter.this.userParams);
         Analytics.notifyViewEvent(params);
      }
   }

   public AnalyticsReporter() {
      this.analytics = new AnalyticsReporter.EventSender();
      // This must be set before the first trackSearchInterestTabClick call below, which writes
      // into it.
      this.userParams = new LinkedHashMap<>();
      // Refresh the user id whenever the service changes.
      EventBus.INSTANCE.listen(ServicePair.class).subscribe(new Consumer() {
         @Override
         public void accept(Object event) {
            // Either event may mean a new signed-in service, so the stored user id is read again.
            AnalyticsReporter.this.trackSearchInterestTabClick();
         }
      });
      EventBus.INSTANCE.listen(ServiceState.class).subscribe(new Consumer() {
         @Override
         public void accept(Object event) {
            AnalyticsReporter.this.trackSearchInterestTabClick();
         }
      });
      // Fills "userid" once at construction, so events sent before any bus event still carry it.
      this.trackSearchInterestTabClick();
   }

   /**
    * Sends "screen_view" with "screen_name" and "screen_class". Many callers pass a null class,
    * which reaches comScore as the text "null".
    */
   public final void trackScreen(String screenName, String screenClass) {
      EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("screen_name", screenName);
      bundle.putString("screen_class", screenClass);
      sender.logEvent("screen_view", bundle);
   }

   /**
    * Despite its name, this only stores the current service's internal reference number as
    * "userid". It runs from the constructor and from both bus subscriptions.
    */
   public final void trackSearchInterestTabClick() {
      Map<String, String> params = this.userParams;
      Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");

      String userId;
      // Both a missing service and a missing reference number fall through to the empty id, so
      // "userid" is always a non-null string.
      label22: {

         if (service != null) {
            userId = service.getInternalRefNumber();
            if (userId != null) {
               break label22;
            }
         }

         userId = "";
      }

      params.put("userid", userId);
   }

   @Override
   public void trackAccountsScreen(Activity context) {
      trackScreen("Accounts", "PR_Accounts");
   }

   @Override
   public void trackAddPaymentInfo() {
      analytics.logEvent("add_payment_info", null);
   }

   @Override
   public void trackAddToCart(PurchaseItem purchaseItem, CatalogItem newspaper) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("item_id", purchaseItem.itemId);
      bundle.putString("item_name", purchaseItem.itemName);
      bundle.putString("item_category", purchaseItem.itemCategory.getValue());
      bundle.putDouble("price", purchaseItem.price);
      bundle.putString("currency", purchaseItem.currency);
      bundle.putInt("quantity", purchaseItem.quantity);
      bundle.putDouble("value", purchaseItem.value);
      // Starts empty and stays empty unless the newspaper has a publication type with an analytics
      // name.
      String contentCategory = "";
      String contentId;
      // A null newspaper or a null id both give an empty "content_id". The title below follows the
      // same rule.
      if (newspaper == null || (contentId = newspaper.id) == null) {
         contentId = "";
      }
      bundle.putString("content_id", contentId);
      String contentName;
      if (newspaper == null || (contentName = newspaper.title) == null) {
         contentName = "";
      }
      bundle.putString("content_name", contentName);
      if (newspaper != null) {
         CatalogItem.PublicationType publicationType = newspaper.publicationType;
         if (publicationType != null) {
            String analyticsName = publicationType.getAnalyticsName();
            if (analyticsName != null) {
               contentCategory = analyticsName;
            }
         }
      }
      bundle.putString("content_category", contentCategory);
      sender.logEvent("add_to_cart", bundle);
   }

   @Override
   public void trackArticleTextScreen(Activity context, Article article) {
      // The article's slug is the screen name.
      trackScreen(article.buildSlug(), "PR_Article_Text");
   }

   @Override
   public void trackBanner(BannerName name, BannerAction action, BannerTab context) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("card", name.getValue());
      bundle.putString("action", action.getValue());
      bundle.putString("context", context.getValue());
      sender.logEvent("PR_Banner", bundle);
   }

   @Override
   public void trackBillingInfoForm() {
      analytics.logEvent("PR_BillingInfo_Form", null);
   }

   @Override
   public void trackBookmarkChanged(Article article, String collectionId) {
   }

   @Override
   public void trackBookmarksScreen(Activity context, Collection collection) {
      // A null title still yields a name, because string concatenation turns null into the text
      // "null".
      trackScreen("Bookmarks - " + collection.title, "PR_Bookmarks");
   }

   @Override
   public void trackBundleSubscriptionPurchased() {
   }

   @Override
   public void trackCatalogScreen(Activity context, String issueSlug) {
      trackScreen(issueSlug, "PR_Catalog");
   }

   @Override
   public void trackCommentsScreen(Activity context, Article article) {
      trackScreen("Comments list for " + article.buildSlug(), "PR_Comments");
   }

   @Override
   public void trackDownloadedScreen(Activity context) {
      trackScreen("Downloaded", "PR_Downloaded");
   }

   @Override
   public void trackEcommercePurchase(double value, String currency) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putDouble("value", value);
      bundle.putString("currency", currency);
      sender.logEvent("purchase", bundle);
   }

   @Override
   public void trackEmailPermission(String email, boolean allow) {
   }

   @Override
   public void trackExpiredTrialScreen(Activity context) {
      // Passes no screen class, like the other "screen_" names below.
      this.trackScreen("screen_expired_free_trial", null);
   }

   @Override
   public void trackExplorePublicationDetails(Activity context) {
      trackScreen("screen_explore_publication_details", null);
   }

   @Override
   public void trackFavoriteAdded(CatalogItem item) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      // Only the title identifies the favourite. The removal event below sends the same shape.
      bundle.putString("title", item.title);
      sender.logEvent("PR_Favorite_Added", bundle);
   }

   @Override
   public void trackFavoriteRemoved(CatalogItem item) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("title", item.title);
      sender.logEvent("PR_Favorite_Removed", bundle);
   }

   @Override
   public void trackFeedFlowScreen(Activity context) {
      this.trackScreen("For You", "PR_Feed_Flow");
   }

   @Override
   public void trackFreeTrialScreen(Activity context) {
      this.trackScreen("screen_free_trial", null);
   }

   @Override
   public void trackHomeLatestNewsScreen(Activity context) {
      this.trackScreen("screen_home_latest_news", null);
   }

   @Override
   public void trackIssueFlowScreen(Activity context, LibraryItem newspaper) {
      // The issue slug is the screen name, the same as in trackReplicaScreen.
      this.trackScreen(newspaper.getIssue().getSlug(), "PR_Issue_Flow");
   }

   @Override
   public void trackLatestIssuesScreen(Activity context) {
      this.trackScreen("screen_home_latest_issues", null);
   }

   @Override
   public void trackListenScreen(Activity context, CatalogItem newspaper) {
      String screenName = "Listen to " + newspaper.title;
      this.trackScreen(screenName, "PR_Listen");
   }

   @Override
   public void trackLogin(String method, Service service) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("method", method);
      sender.logEvent("login", bundle);
   }

   @Override
   public void trackMainMenu(String selection) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("selection", selection);
      sender.logEvent("PR_Main_Menu", bundle);
   }

   @Override
   public void trackMySubscriptionsScreen(Activity context) {
      this.trackScreen("My Subscription", "PR_MySubscriptions");
   }

   @Override
   public void trackOnlineStoriesScreen(Activity context) {
      this.trackScreen("screen_explore_online_stories", null);
   }

   @Override
   public void trackPaymentConfirmation(ProductType productType) {
   }

   @Override
   public void trackPaymentRestore(String payProId, String email) {
   }

   @Override
   public void trackPremiumSubscriptionPurchased() {
   }

   @Override
   public void trackReplicaPage(LibraryItem bpr) {
   }

   @Override
   public void trackReplicaScreen(Activity context, LibraryItem newspaper) {
      this.trackScreen(newspaper.getIssue().getSlug(), "PR_Replica");
   }

   @Override
   public void onNewspaperOpened(LibraryItem newspaper) {
   }

   @Override
   public void onNewspaperClosed(LibraryItem newspaper) {
   }

   @Override
   public void trackSearchActivated(Activity context, String term) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("term", term);
      sender.logEvent("PR_Search_Activated", bundle);
   }

   @Override
   public void trackSearchDropdownClick(Activity context, String type, String clickValue) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("type", type);
      bundle.putString("name", clickValue);
      sender.logEvent("PR_Search_Dropdown_Clicked", bundle);
   }

   @Override
   public void trackSearchScreen(Activity context, String query, SearchSource source) {
      // For example, the query "climate" with a source value of "menu" gives the name "Search
      // Results for climate (menu)".
      String screenName = "Search Results for " + query + " (" + source.getValue() + ")";
      this.trackScreen(screenName, "PR_Search");
   }

   @Override
   public void trackShared(ShareType contentType, String contentTitle) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      // Sends the enum's constant name, unlike the banner event, which sends getValue().
      bundle.putString("content", contentType.name());
      bundle.putString("title", contentTitle);
      sender.logEvent("PR_Shared", bundle);
   }

   @Override
   public void trackSigninForm() {
      analytics.logEvent("PR_Signin_Form", null);
   }

   @Override
   public void trackSignupForm() {
      analytics.logEvent("PR_Signup_Form", null);
   }

   @Override
   public void trackSingleIssuePurchased() {
   }

   @Override
   public void trackSocialSignUpScreen(Activity context) {
      this.trackScreen("screen_auth_social_sign_up", null);
   }

   @Override
   public void trackSourceAndFeed() {
   }

   @Override
   public void trackStoriesNavigation(String action, String direction, Article article, Article destinationArticle, boolean pageNoChange) {
      String navigatedEvent;
      // The hash check is a cheap pre-test before equals, the usual string-switch shape. Only
      // "swipe" selects the swipe event, and every other action, such as "tap", is logged as
      // BE_Stories_Navigate.
      if (action.hashCode() == 109854522 && action.equals("swipe")) {
         navigatedEvent = "BE_Stories_Swipe";
      } else {
         navigatedEvent = "BE_Stories_Navigate";
      }

      String fromCollection;
      // The section name takes priority. Without one, the bookmark labels are used, so labels
      // ["Sport", "Tech"] give "Sport, Tech". The limit of -1 means no labels are cut off.
      if (article.getSectionName() != null) {
         fromCollection = article.getSectionName();
      } else {
         if (article.bookmarkLabels != null && !article.bookmarkLabels.isEmpty()) {
            fromCollection = CollectionsKt.joinToString(article.bookmarkLabels, ", ", "", "", -1, "...", null);
         } else if (article.bookmarkLabels != null && !article.bookmarkLabels.isEmpty()) {
            fromCollection = CollectionsKt.joinToString(article.bookmarkLabels, ", ", "", "", -1, "...", null);
         } else {
            fromCollection = "";
         }
      }

      String toCollection = pageNoChange ? "" : (pageNoChange ? "" : "");
      fromCollection = fromCollection + "" + toCollection;
      AnalyticsReporter.EventSender analytics = this.analytics;
      Bundle extras = new Bundle();
      extras.putString("direction", direction);
      // The key contains a space, so anything that reads these events must match "section name"
      // exactly.
      extras.putString("section name", fromCollection);
      analytics.logEvent(navigatedEvent, extras);
   }

   @Override
   public void trackThreshold10Articles() {
   }

   @Override
   public void trackThreshold10Issues() {
   }

   @Override
   public void trackThreshold30Articles() {
   }

   @Override
   public void trackTrialSubscriptionStarted() {
   }

   @Override
   public void trackTranslate(String toLang, String article) {
   }

   @Override
   public void trackWelcomeScreen(Activity context) {
      trackScreen("screen_welcome", null);
   }

   @Override
   public void trackSignUpScreen(Activity context) {
      this.trackScreen("screen_auth_sign_up", null);
   }

   @Override
   public void trackSignInScreen(Activity context) {
      this.trackScreen("screen_auth_sign_in", null);
   }

   @Override
   public void trackSubscribeToReadTap(String title) {
   }

   @Override
   public void trackSignUp(String method) {
      AnalyticsReporter.EventSender sender = analytics;
      Bundle bundle = new Bundle();
      bundle.putString("method", method);
      sender.logEvent("sign_up", bundle);
   }

   @Override
   public void trackSplashScreen(Activity context) {
      trackScreen("screen_splash", null);
   }

   @Override
   public void trackSupplementScreen(Activity context) {
      trackScreen("screen_explore_supplement_screen", null);
   }

   @Override
   public void trackSettingsScreen(Activity context, String section) {
      // For example, a section "Notifications" gives the screen name "Section - Notifications".
      trackScreen("Section - " + section, "PR_Settings");
   }
}
