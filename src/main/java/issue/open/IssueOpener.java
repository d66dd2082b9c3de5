/*
 * Opens a newspaper issue through an AuthPresenter and, when needed, waits for its download before
 * reporting back. Callers set the public fields and call open(), or fill the order fields and call
 * start(). While DeepLinkRouter.authPending is set, open() shows a progress dialog and runs
 * AuthWaitTask off the main thread before handing the result to OpenConsumer. Otherwise it copies
 * the fields into the loader and starts a cached or fresh load. checkDownloadThenOpen watches
 * library item state until the issue is ready, and release() disposes the subscriptions, drops
 * callback and closes the dialog.
 */
package issue.open;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.deeplink.DeepLinkRouter;
import dialogs.CancelListener;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.events.LibraryItemState;
import javax.inject.Provider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.nav.ViewNavigator;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import purchase.IapData;
import reader.DownloadConsumer;
import reader.OpenConsumer;
import app.newspaper.ReaderActivity;
import io.reactivex.schedulers.Schedulers;
import app.service.AuthPresenter;
import app.service.UiDialogs;

public final class IssueOpener {

  public final ReaderActivity context;
  public final Provider<UiDialogs> dialogProvider;
  public final Provider<MyLibrary> libraryProvider;

  public final ViewNavigator libraryHelper;
  public final AuthPresenter loader;

  /**
   * Subscription created by checkDownloadThenOpen and disposed by release().
   */
  public Disposable loadSubscription;

  public AuthPresenter.LoadCallback callback;
  public ProgressDialog progressDialog;

  /**
   * Issue state waiting for its download, stored together with callback by checkDownloadThenOpen.
   */
  public AuthPresenter.AuthState pendingIssue;

  public AuthPresenter.LoadCallback finishCallback;

  /**
   * Set to loader by each open() call; it is null before that, which release() checks.
   */
  public AuthPresenter issueLoader;

  /**
   * Holds the auth-wait subscription from open() for release() to dispose. Once an RxJava
   * CompositeDisposable is disposed, anything added later is disposed at once.
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  public String issueCode;
  public NewspaperInfo newspaperInfo;
  public Date issueDate;
  public Service service;
  public Purchase purchase;

  public boolean landscape;
  public boolean autoOpen;
  public boolean forceDownload;
  public boolean fromCatalog;
  public boolean showPreview;
  public boolean skipSubscription;
  /**
   * Asks for a cached load, which open() honours only when no purchase is set.
   */
  public boolean useCache;
  public boolean readOnly;
  /** The issue's supplements are opened (downloaded) with it. */
  public boolean includeSupplements;
  /** Asks the server to answer get-issues without queueing the request (as the reply that led here did). */
  public boolean skipMessageQueue;

  public IssueOpener(ReaderActivity context, AuthPresenter loader, ViewNavigator libraryHelper,
                     Provider<UiDialogs> dialogProvider, Provider<MyLibrary> libraryProvider) {
    this.context = context;
    this.loader = loader;
    this.libraryHelper = libraryHelper;
    this.dialogProvider = dialogProvider;
    this.libraryProvider = libraryProvider;
  }

  /** The graph's form: the dialogs and the library are handed over as lazily made instances. */
  public IssueOpener(ReaderActivity context, AuthPresenter loader, ViewNavigator libraryHelper,
                     dagger.Lazy<UiDialogs> dialogProvider, dagger.Lazy<MyLibrary> libraryProvider) {
    // Each Provider.get() defers to dagger's Lazy.get(), which builds the instance on first use
    // and returns the same one afterwards.
    this(context, loader, libraryHelper, (Provider<UiDialogs>) dialogProvider::get, (Provider<MyLibrary>) libraryProvider::get);
  }

  /**
   * Every step is null-checked, so this can run before open() or more than once.
   */
  public void release() {
    if (loadSubscription != null) {
      loadSubscription.dispose();
    }
    callback = null;
    if (issueLoader != null) {
      issueLoader.dispose();
    }
    if (disposables != null) {
      disposables.dispose();
    }
    dismissProgress();
  }

  /**
   * Any Throwable from dismiss() is swallowed, so a failing dismiss cannot stop the caller.
   */
  public final void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      try {
        progressDialog.dismiss();
      } catch (Throwable ignore) {
      }
    }
  }

  public void open() {
    // While a deep-link authentication is pending, the load is deferred to the else branch.
    if (!DeepLinkRouter.authPending) {
      // Closes a dialog left over from an earlier call before the load starts.
      if (progressDialog != null) {
        progressDialog.dismiss();
      }

      issueLoader = loader;
      // The loader's own state object is filled in place, since open() creates no new state.
      AuthPresenter.AuthState state = issueLoader.state;
      state.cid = issueCode;
      state.issueDate = new IssueDateInfo(issueDate);
      state.service = service;
      state.landscape = landscape;
      issueLoader.autoOpen = autoOpen;
      issueLoader.forceDownload = forceDownload;
      issueLoader.newspaperInfo = newspaperInfo;
      issueLoader.state.readOnly = readOnly;
      issueLoader.state.includeSupplements = includeSupplements;
      issueLoader.state.skipMessageQueue = skipMessageQueue;
      issueLoader.fromCatalog = fromCatalog;
      // Always cleared here, because this path does not start from a deep link.
      issueLoader.fromDeepLink = false;
      issueLoader.showPreview = this.showPreview;
      issueLoader.skipSubscription = this.skipSubscription;
      // Only the purchase's first product id travels with its token.
      if (purchase != null) {
        issueLoader.iapData = new IapData(purchase.getProducts().get(0), purchase.getPurchaseToken());
      }

      // The first load hands the issues response to the library; a refresh goes through the
      // trial-aware open, passing false.
      issueLoader.issuesCallback = new AuthPresenter.IssuesCallback() {
        @Override
        public void onIssuesLoaded(GetIssuesResponse response) {
          libraryHelper.openIssuesResponse(context, response);
        }

        @Override
        public void onIssuesRefreshed(GetIssuesResponse response) {
          libraryHelper.openIssuesWithTrial(ViewNavigator.findRouter(context), response, false);
        }
      };

      issueLoader.listener = new ProfileListener(this);
      // A purchase always forces load(), even when useCache is set.
      if (useCache && purchase == null) {
        issueLoader.loadCached();
      } else {
        issueLoader.load();
      }
    } else {
      progressDialog = dialogProvider.get().createProgressDialog(context, "", context.getText(R.string.dlg_opening), true, true, null);
      progressDialog.show();

      // AuthWaitTask runs on an io thread and its result reaches OpenConsumer on the main thread.
      disposables.add(
          new ObservableFromCallable(AuthWaitTask.INSTANCE)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread()).subscribe(new OpenConsumer(this)));
    }
  }

  /**
   * Called once a load finishes. It reports success straight to callback unless a download is
   * required and the load succeeded. In that case it waits for the library copy to become ready,
   * showing a processing dialog unless the item is already processing.
   */
  public final void checkDownloadThenOpen(final ReaderActivity context, final AuthPresenter.LoadCallback callback,
                             final boolean success, boolean downloadRequired, final AuthPresenter.AuthState state) {
    if (!downloadRequired || !success) {
      if (callback != null) {
        callback.onResult(success);
      }
      return;
    }

    MyLibrary library = libraryProvider.get();

      // Looks the issue up by cid and date; a null issueDate searches with a null date.
      final LibraryItem newspaper = library.getItem(state.cid, state.issueDate != null ? state.issueDate.date : null);
      // A missing library item, or one already ready, counts as opened, so callback gets true at
      // once.
      if (newspaper == null || newspaper.isReady()) {
          if (callback != null) {
              callback.onResult(true);
          }
          return;
      }

      if (!newspaper.isProcessing()) {
          progressDialog = dialogProvider.get().showProgressDialog(context, context.getText(R.string.dlg_processing),
                  new CancelListener(this));
          progressDialog.show();
      }

      // The second subscribe argument is RxJava's error handler, so failures reach
      // ArticleFlowViewHolder along with the callback, context and original success value.
      loadSubscription = LibraryItemState.createObservable()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new DownloadConsumer(this), new ArticleFlowViewHolder(this, callback, context, success));

      // Kept on the instance, and release() clears callback.
      this.callback = callback;
      this.pendingIssue = state;
  }

  /**
   * Display and download flags for opening an issue; every flag starts out false.
   */
  public static final class OpenOptions {
    public NewspaperInfo newspaperInfo;
    public boolean hideAds = false;
    public boolean showText = false;
    public boolean showImages = false;
    public boolean showVideo = false;
    public boolean showAudio = false;
    public boolean showLinks = false;
    public boolean showCaptions = false;
    /** Download the issue again even when a copy is present. */
    public boolean forceDownload = false;
    /** Opened from the user's library (downloaded issues) rather than the catalog. */
    public boolean fromLibrary = false;

    public OpenOptions(NewspaperInfo newspaperInfo) {
      this.newspaperInfo = newspaperInfo;
    }
  }

  // The order form (the payment screen orders the issue after a trial starts): cid and issueDate name
  // the issue, item is the store purchase that pays for it (null: none), listener gets the result.
  public String cid;
  public String productId;
  public Purchase item;
  public boolean isFree;
  public boolean isSponsored;
  public boolean openAfterPurchase;
  public boolean orderRequested;
  public AuthPresenter.LoadCallback listener;

  /** Runs a requested order once: opens the issue it names and reports the result to listener. */
  public void start() {
    if (!orderRequested) {
      return;
    }
    // The flag is cleared before opening, so calling start() again does nothing until a new order
    // is requested.
    orderRequested = false;
    logging.Logger.log("Payment", "order " + cid + " " + issueDate + " product=" + productId + " free=" + isFree
        + " sponsored=" + isSponsored + " openAfterPurchase=" + openAfterPurchase);
    // The order's fields become open()'s inputs, while issueDate, the flags and useCache keep
    // their current values. A non-null item makes open() attach its first product and token and
    // skip the cache.
    issueCode = cid;
    purchase = item;
    finishCallback = listener;
    open();
  }
}
