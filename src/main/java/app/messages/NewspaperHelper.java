/*
 * Static helpers used by the reader and purchase screens. Download and open purchase events become
 * a NewspaperInfo that showNewspaper hands to NewspaperLauncher, while an order event fills an
 * IssueOpener and opens it. Other helpers choose between a PDF page model and a text feed for an
 * article, copy thumbnail display flags, save and restore child view state, keep the elevation of
 * Material shape drawables in step, and route a payment confirmation to the matching subscription
 * screen. The only shared state is the main-thread Handler, which is created lazily.
 */
package app.messages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.article.Article2;
import app.article.Issue;
import app.newsfeed.BaseController;
import app.newsfeed.DialogHostController;
import app.newspaper.ReaderActivity;
import app.nav.ViewNavigator;
import app.payment.PurchaseFlow.PurchaseEvent.DownloadAvailableNewspaper;
import app.payment.PurchaseFlow.PurchaseEvent.OpenAvailableNewspaper;
import app.payment.PurchaseFlow.PurchaseEvent.OpenPaymentConfirmation;
import app.payment.PurchaseFlow.PurchaseEvent.StartOrder;
import app.pdf.loader.PdfPageModel;
import app.text.links.FeedFactory;

import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.odyssey.Odyssey;

import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;

import java.util.Iterator;

import com.google.android.material.shape.CornerTreatment;

import androidx.core.view.ViewGroupKt;

import com.google.android.material.internal.ViewUtils;


public class NewspaperHelper {
   /**
    * Created on the first getMainHandler call and reused after that. It is bound to the main
    * looper, so work posted through it runs on the main thread. Reading the field directly gives
    * null before that first call.
    */
   public static Handler mainHandler;

   /**
    * Copies the item's title, date, download and month-year format flags onto the view. Only the
    * item is null-checked, not the receiver view.
    */
   public static final void bindThumbnail(ThumbnailView $this$bindThumbnail, HubItem.Newspaper item) {
      Intrinsics.checkNotNullParameter(item, "item");
      ThumbnailView view = $this$bindThumbnail;
      view.setShowTitle(item.getShowTitle());
      view.setShowDate(item.getShowDate());
      view.setShowDownload(item.getShowDownload());
      view.setMonthYearDateFormat(item.getMonthYearDateFormat());
   }

   /**
    * Returns a PdfPageModel only when an Odyssey is given and the entry's article belongs to an
    * issue with a library item. Every other case, including a null Odyssey or a null article,
    * falls back to a text feed at position 0 with the flag false.
    */
   public static Object createFeed(Odyssey odyssey, Article2 entry) {
      Article article = entry.issue;
      if (odyssey != null && article != null) {
         Issue issue = article.issue;
         if (issue != null && issue.getLibraryItem() != null) {
            return new PdfPageModel(odyssey, entry);
         }
      }
      return FeedFactory.create(entry, 0, false);
   }

   /**
    * Makes the same choice as createFeed, but the text-feed fallback uses the given position and
    * passes true. The PDF branch ignores position.
    */
   public static Object createFeedAt(Odyssey odyssey, Article2 entry, int position) {
      Article article = entry.issue;
      if (odyssey != null && article != null) {
         Issue issue = article.issue;
         if (issue != null && issue.getLibraryItem() != null) {
            return new PdfPageModel(odyssey, entry);
         }
      }
      return FeedFactory.create(entry, position, true);
   }

   public static CornerTreatment createStrategy(int which) {
      // 0 maps to a rounded corner and 1 to a cut corner. Any other value, such as 2 or -1, also
      // gives a RoundedCornerTreatment.
      return which != 0 ? (which != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment()) : new RoundedCornerTreatment();
   }

   public static EdgeTreatment createDefault() {
      return new EdgeTreatment();
   }

   /**
    * Passes open=false to showNewspaper, while openNewspaper passes true. Both forward the event's
    * issues response unchanged.
    */
   public static final void downloadNewspaper(DownloadAvailableNewspaper $this$download, ReaderActivity activity) {
      Intrinsics.checkNotNullParameter($this$download, "$this$download");
      showNewspaper(activity, $this$download.getIssuesResponse, false);
   }

   public static Handler getMainHandler() {
      if (mainHandler == null) {
         mainHandler = new Handler(Looper.getMainLooper());
      }

      return mainHandler;
   }

   public static final Period readKindFromBundle(Bundle bundle, String key) {
      Integer kindCode = null;
      // The containsKey check matters because Bundle.getInt returns 0 for a missing key. Without
      // it, that 0 would reach Period.Companion.fromIndex as if it were stored; with it, a missing
      // key returns null.
      if (bundle.containsKey(key)) {
         kindCode = bundle.getInt(key);
      }

      Period kind = null;
      if (kindCode != null) {
         kind = Period.Companion.fromIndex(kindCode);
      }

      return kind;
   }

   /**
    * True only when both values are non-null and the receiver is strictly larger. isGreater(5, 3)
    * is true, while isGreater(3, 3) and isGreater(null, 3) are false.
    */
   public static final boolean isGreater(Integer $this$isGreater, Integer value) {
      boolean result;
      if ($this$isGreater != null && value != null) {
         result = $this$isGreater > value;
      } else {
         result = false;
      }

      return result;
   }

   public static final void openNewspaper(OpenAvailableNewspaper $this$open, ReaderActivity activity) {
      Intrinsics.checkNotNullParameter($this$open, "$this$open");
      showNewspaper(activity, $this$open.getIssuesResponse, true);
   }

   /**
    * Copies the response's issue code, date and service name into a NewspaperInfo. It then passes
    * that info, the response's landscape flag and the open flag to NewspaperLauncher.launch.
    */
   public static final void showNewspaper(ReaderActivity $this$showNewspaper, final GetIssuesResponse issuesResponse, boolean open) {
      NewspaperInfo newspaperInfo = new NewspaperInfo();
      newspaperInfo.issueCode = issuesResponse.getIssueCode();
      newspaperInfo.issueDate = issuesResponse.getIssueDate();
      Service service = issuesResponse.service;
      String name = null;
      // A response without a service gives a null service name rather than an exception.
      if (service != null) {
         name = service.getName();
      }

      newspaperInfo.serviceName = name;
      NewspaperLauncher.launch($this$showNewspaper, newspaperInfo, issuesResponse.landscape, open);
   }

   /**
    * Copies the order's issue identity, service, purchase and display options into openerData and
    * always turns the cache on. open() is called only after every field is assigned. The given
    * opener is changed in place and nothing is returned.
    */
   public static final void fillOrderData(StartOrder $this$orderNewspaper, IssueOpener openerData) {
      Intrinsics.checkNotNullParameter($this$orderNewspaper, "$this$orderNewspaper");
      IssueOpener $this$apply = openerData;
      $this$apply.issueCode = $this$orderNewspaper.getIssuesResponse.getIssueCode();
      $this$apply.issueDate = $this$orderNewspaper.getIssuesResponse.getIssueDate();
      $this$apply.service = $this$orderNewspaper.getIssuesResponse.service;
      $this$apply.purchase = $this$orderNewspaper.googlePurchase;
      $this$apply.landscape = $this$orderNewspaper.getIssuesResponse.landscape;
      $this$apply.includeSupplements = $this$orderNewspaper.getIssuesResponse.includeSupplements;
      $this$apply.useCache = true;
      $this$apply.skipMessageQueue = $this$orderNewspaper.getIssuesResponse.skipMessageQueue;
      $this$apply.open();
   }

   public static final void refreshDialogLayout(BaseController $this$requestDialogLayout) {
      Intrinsics.checkNotNullParameter($this$requestDialogLayout, "$this$requestDialogLayout");
      Controller parent = $this$requestDialogLayout.getParentController();
      // Acts only when the parent controller is a DialogHostController; with any other parent
      // nothing happens.
      if (parent instanceof DialogHostController) {
         DialogHostController dialogController = (DialogHostController)parent;
         // The stored content size and last height are zeroed before requestLayout, so the layout
         // pass that follows starts with no remembered dimensions.
         dialogController.contentSize.x = 0;
         dialogController.contentSize.y = 0;
         dialogController.lastHeight = 0;
         View dialogContent = dialogController.dialogContent;
         // If dialogContent was never assigned, the call throws
         // UninitializedPropertyAccessException instead of requesting layout.
         if (dialogContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogContent");
            throw null;
         }

         dialogContent.requestLayout();
      }

   }

   /**
    * Hands the same state array to each direct child, and each child restores its own subtree; the
    * group's own state is not touched. It reads the array that saveHierarchy produces.
    */
   public static final void restoreHierarchy(ViewGroup $this$restoreHierarchy, SparseArray<Parcelable> state) {
      Iterator<View> iterator = ViewGroupKt.getChildren($this$restoreHierarchy).iterator();
      Iterator<View> childIterator = iterator;

      while(childIterator.hasNext()) {
         childIterator.next().restoreHierarchyState(state);
      }
   }

   /**
    * Collects the state of every direct child's subtree into one new array. Android stores entries
    * only for views with an id, keyed by that id, so children that share an id overwrite each
    * other's entries.
    */
   public static final SparseArray<Parcelable> saveHierarchy(ViewGroup $this$saveHierarchy) {
      SparseArray<Parcelable> state = new SparseArray<>();
      Iterator<View> iterator = ViewGroupKt.getChildren($this$saveHierarchy).iterator();
      Iterator<View> childIterator = iterator;

      while(childIterator.hasNext()) {
         childIterator.next().saveHierarchyState(state);
      }

      return state;
   }

   public static void setElevation(View $this$elevation, float elevation) {
      Drawable b = $this$elevation.getBackground();
      // Does nothing unless the view's background is a MaterialShapeDrawable.
      if (b instanceof MaterialShapeDrawable) {
         MaterialShapeDrawable pageState = (MaterialShapeDrawable)b;
         float state = pageState.getElevation();
         // Skipping an equal value avoids invalidating the drawable when its elevation is already
         // correct.
         if (state != elevation) {
            pageState.setElevation(elevation);
            pageState.invalidateSelf();
         }
      }

   }

   public static void updateElevation(View $this$updateElevation, MaterialShapeDrawable bg) {
      boolean styleInfo = bg.isElevationOverlayEnabled();
      boolean enabled = styleInfo;
      // Runs only when the drawable has its elevation overlay enabled.
      if (enabled) {
         // The view's summed parent elevation from ViewUtils is pushed into the drawable, which is
         // invalidated only when that value changed.
         float e = ViewUtils.getParentAbsoluteElevation($this$updateElevation);
         float state = bg.getParentAbsoluteElevation();
         if (state != e) {
            bg.setParentAbsoluteElevation(e);
            bg.invalidateSelf();
         }
      }

   }

   /**
    * Picks the screen in this order: a catalog bundle or newspaper bundle, then a subscription,
    * then a bundle product, then a plain subscription screen that gets only the issues response
    * and billing info. A null router ends the call without navigating.
    */
   public static final void showScreen(OpenPaymentConfirmation $this$showScreen, Router router) {
      Intrinsics.checkNotNullParameter($this$showScreen, "$this$showScreen");
      if (router == null) {
         return;
      }

      // Either bundle being set wins, even when subscription or bundleProduct is also set.
      if ($this$showScreen.bundle == null && $this$showScreen.newspaperBundle == null) {
         if ($this$showScreen.subscription != null) {
            // The subscription detail screen receives its values as arguments rather than in a
            // Bundle.
            ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").openSubscriptionDetail(router, $this$showScreen.subscription, $this$showScreen.getIssuesResponse, $this$showScreen.billingInfo, $this$showScreen.service, $this$showScreen.fromTrialBanner, $this$showScreen.requestCode);
         } else if ($this$showScreen.bundleProduct != null) {
            ViewNavigator navigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
            BundleProduct bundleProduct = $this$showScreen.bundleProduct;
            GetIssuesResponse issuesResponse = $this$showScreen.getIssuesResponse;
            BillingInfoUiData billingInfo = $this$showScreen.billingInfo;
            int requestCode = $this$showScreen.requestCode;
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_bundle_product", bundleProduct);
            bundle.putParcelable("get_issues_response", issuesResponse);
            bundle.putParcelable("billing_info", billingInfo);
            navigator.pushSubscriptionController(router, bundle, requestCode);
         } else {
            ViewNavigator navigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
            GetIssuesResponse issuesResponse = $this$showScreen.getIssuesResponse;
            BillingInfoUiData billingInfo = $this$showScreen.billingInfo;
            int requestCode = $this$showScreen.requestCode;
            Bundle bundle = new Bundle();
            bundle.putParcelable("get_issues_response", issuesResponse);
            bundle.putParcelable("billing_info", billingInfo);
            navigator.pushSubscriptionController(router, bundle, requestCode);
         }
      } else {
         ViewNavigator navigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
         // The catalog bundle may be null here when only newspaperBundle is set; it is still put
         // under selected_bundle.
         com.evsanor.pressreader.android.core.catalog.bundles.Bundle catalogBundle = $this$showScreen.bundle;
         GetIssuesResponse issuesResponse = $this$showScreen.getIssuesResponse;
         NewspaperBundleInfo newspaperBundleInfo = $this$showScreen.newspaperBundle;
         BillingInfoUiData billingInfo = $this$showScreen.billingInfo;
         Service service = $this$showScreen.service;
         int requestCode = $this$showScreen.requestCode;
         Bundle bundle = new Bundle();
         bundle.putParcelable("selected_bundle", catalogBundle);
         // selected_newspaper_bundle is added only when present, so otherwise the key is absent
         // rather than holding null.
         if (newspaperBundleInfo != null) {
            bundle.putParcelable("selected_newspaper_bundle", newspaperBundleInfo);
         }
         bundle.putParcelable("get_issues_response", issuesResponse);
         bundle.putParcelable("extra_service", service);
         bundle.putParcelable("billing_info", billingInfo);
         navigator.pushSubscriptionController(router, bundle, requestCode);
      }

   }
}
