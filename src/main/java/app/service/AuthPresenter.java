package app.service;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import app.analytics2.CompositeAnalyticsTracker;
import app.analytics4.AnalyticsRepository;
import app.api.SubscriptionRepository;
import app.catalog5.ServiceProvider;
import app.filters.FilterRepository;
import app.nav.ViewNavigator;
import app.settings2.AppConfig;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import dagger.Lazy;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import purchase.IapData;

import java.util.List;

/**
 * Access to one issue (state.cid on state.issueDate) for one activity. load() reads the account's
 * subscription state (IssueFetchTask 0, ChainFunction 0), IssueResultHandler 0 decides what to show
 * for it, and showContent() asks the server for the issue with get-issues (IssueFetchTask 1). Only a
 * reply with result "0" reports the issue ready; any other reply hands the products to
 * issuesCallback (the order / payment screens) and reports not ready; a failure shows a retry
 * dialog. Nothing here grants access on its own.
 */
public class AuthPresenter implements Disposable {
    public final Activity activity;
    public final FilterRepository filterRepository;
    public final vc.HotzoneController sponsorshipHolder;
    public final AppConfig settings;
    public final MyLibrary myLibrary;
    public final ViewNavigator navigator;
    public final UiDialogs dialogs;
    public final CompositeAnalyticsTracker analytics;
    public final Lazy<AnalyticsRepository> analyticsRepository;
    public final Lazy<jj.SocialSigninManager> accountHelper;

    /** The issue asked for and what is known about the account's access to it. */
    public final AuthState state = new AuthState();
    /** A store purchase (sku + token) sent along with get-issues; null when there is none. */
    public IapData iapData;
    public NewspaperInfo newspaperInfo;

    public boolean autoOpen;
    public boolean forceDownload;
    public boolean fromCatalog;
    public boolean fromDeepLink;
    public boolean showPreview;
    /** Goes straight to get-issues without reading the subscription state first. */
    public boolean skipSubscription;
    /** Disposes this presenter once the issue is reported ready. */
    public boolean closeOnSuccess;

    public boolean loading;
    public boolean dialogShowing;
    public Throwable lastError;

    public Listener listener;
    public LoadCallback loadCallback;
    public IssuesCallback issuesCallback;

    public ProgressDialog progressDialog;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public boolean disposed;

    public AuthPresenter(Activity activity, FilterRepository filterRepository, vc.HotzoneController sponsorshipHolder,
                         AppConfig settings, MyLibrary myLibrary, ViewNavigator navigator, UiDialogs dialogs,
                         CompositeAnalyticsTracker analytics, Lazy<AnalyticsRepository> analyticsRepository,
                         Lazy<jj.SocialSigninManager> accountHelper) {
        this.activity = activity;
        this.filterRepository = filterRepository;
        this.sponsorshipHolder = sponsorshipHolder;
        this.settings = settings;
        this.myLibrary = myLibrary;
        this.navigator = navigator;
        this.dialogs = dialogs;
        this.analytics = analytics;
        this.analyticsRepository = analyticsRepository;
        this.accountHelper = accountHelper;
    }

    /**
     * Fills state from a catalog item: cid and type when unset, and the account: the given one, else
     * the item's only one, else the current account when it carries the title, else the item's first.
     * services receives all accounts that carry the item.
     */
    public static void applyCatalogItem(CatalogItem item, Service service, List<Service> services, AuthState state) {
        if (item == null) {
            return;
        }
        services.addAll(item.getServices());
        if (state.cid == null) {
            state.cid = item.cid;
        }
        if (state.type == null) {
            state.type = item.type;
        }
        if (service == null && state.service == null && !services.isEmpty()) {
            Service current = ServiceProvider.getService("ServiceLocator.getInstance()");
            service = services.contains(current) ? current : services.get(0);
        }
        if (service != null) {
            state.service = service;
        }
    }

    /** The issue by its id (cid followed by yyyyMMdd) on the given account. */
    public void setIssue(String issueId, Service service) {
        NewspaperInfo info = NewspaperInfo.fromId(issueId);
        state.cid = info.cid;
        state.issueDate = info.issueDate != null ? new IssueDateInfo(info.issueDate) : null;
        state.service = service;
    }

    /** Starts the access check: subscription state first (unless skipped), then get-issues. */
    public void load() {
        disposed = false;
        loading = true;
        lastError = null;
        if (state.useCache && state.subscriptionState == null && state.service != null) {
            state.subscriptionState = state.service.status;
        }
        if (skipSubscription) {
            showContent();
            return;
        }
        // A failed status read leaves state.subscriptionState null, which makes IssueResultHandler 0
        // offer retry or cancel.
        Disposable request = Single.fromCallable(new IssueFetchTask(this, 0))
                .flatMap(new ChainFunction(this, 0))
                .doOnError(error -> lastError = (Throwable) error)
                .onErrorReturnItem(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IssueResultHandler(this, 0));
        subscriptions.add(request);
        showProgress();
    }

    /** Like load(), but takes the subscription state the account already holds when there is one. */
    public void loadCached() {
        state.useCache = true;
        load();
    }

    /** Starts over after a failure. */
    public void retry() {
        state.pendingError = null;
        load();
    }

    /** Asks get-issues again, e.g. after a sign-in. */
    public void refresh() {
        state.pendingError = null;
        showContent();
    }

    /** Sends get-issues for the issue; the reply goes to handleResponse. */
    public void showContent() {
        // IssueFetchTask gives null without an issue date, which arrives here as a failure.
        Disposable request = Single.fromCallable(new IssueFetchTask(this, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IssueResultHandler(this, 2), new IssueResultHandler(this, 3));
        subscriptions.add(request);
        showProgress();
    }

    /**
     * Result "0": the account may read the issue. Any other result: the issue must be bought or
     * subscribed to, so the reply goes to issuesCallback (straight to payment when a purchase was
     * asked for). No reply: an error dialog offers retry or cancel.
     */
    public void handleResponse(GetIssuesResponse response, ResponseException error) {
        hideProgress();
        if (response == null) {
            lastError = error;
            state.pendingError = error;
            if (activity.isFinishing()) {
                onLoaded(false);
                return;
            }
            MutableRef<Boolean> once = new MutableRef<>(Boolean.FALSE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.error_dialog_title);
            if (error != null && error.code == 401) {
                builder.setMessage(R.string.error_user_authorization);
            } else if (error != null && error.getMessage() != null) {
                builder.setMessage(error.getMessage());
            } else {
                builder.setMessage(R.string.error_contacting_server);
            }
            builder.setPositiveButton(R.string.btn_retry, new DialogOnceClickListener(this, once, 0));
            builder.setNegativeButton(R.string.btn_cancel, new DialogOnceClickListener(this, once, 1));
            builder.setCancelable(false);
            dialogShowing = true;
            builder.show();
            return;
        }
        if ("0".equals(response.attributes.get("result"))) {
            if (iapData != null) {
                new IssueResultHandler(this, 1).accept(response);
            }
            onLoaded(true);
            return;
        }
        IssuesCallback callback = issuesCallback;
        if (callback != null) {
            if (state.purchase) {
                callback.onIssuesRefreshed(response);
            } else {
                callback.onIssuesLoaded(response);
            }
        }
        onLoaded(false);
    }

    /** Ends the current attempt after a dialog, reporting the given result. */
    public void refreshIssues(boolean loaded) {
        dialogShowing = false;
        hideProgress();
        onLoaded(loaded);
    }

    /** Reports the outcome to listener and loadCallback; a ready issue is opened when state.openIssue or autoOpen (the opener asked to open it). */
    public void onLoaded(boolean success) {
        loading = false;
        // The opener asked for the issue (to open or to have it ready): its pages are downloaded
        // (one waiting for Wi-Fi only when forceDownload).
        if (success && (autoOpen || forceDownload) && state.issueDate != null) {
            LibraryItem item = myLibrary.getItem(state.cid, state.issueDate.date);
            if (item != null && item.needsDownload()) {
                item.startDownload(forceDownload);
            }
        }
        Listener current = listener;
        if (current != null) {
            current.onAccessResult(success, success && (autoOpen || forceDownload), state);
        }
        LoadCallback callback = loadCallback;
        if (callback != null) {
            callback.onResult(success);
        }
        if (success && (state.openIssue || autoOpen) && state.issueDate != null) {
            LibraryItem item = myLibrary.getItem(state.cid, state.issueDate.date);
            if (item != null && !activity.isFinishing()) {
                activity.startActivity(navigator.createIssueIntent(item));
            }
        }
        if (success && closeOnSuccess) {
            dispose();
        }
    }

    /** Opens a page of the account's site (inactive subscription). */
    public void openLink(String url) {
        navigator.launchExternalWebViewer(activity, url);
    }

    /** A progress dialog whose cancel stops the running requests and reports not ready. */
    public void showProgress() {
        if (progressDialog != null || activity.isFinishing()) {
            return;
        }
        progressDialog = dialogs.createProgressDialog(activity, "", activity.getText(R.string.dlg_opening), true, true,
                new DisposeOnCancelListener(this, Disposables.fromAction(subscriptions::clear), () -> onLoaded(false)));
        progressDialog.show();
    }

    public void hideProgress() {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable ignore) {
            }
        }
    }

    /** Stops the running requests and forgets the callbacks; a later load() starts afresh. */
    @Override
    public void dispose() {
        disposed = true;
        subscriptions.clear();
        hideProgress();
        listener = null;
        loadCallback = null;
        issuesCallback = null;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /** The issue asked for (cid, date, account) and what the checks found out about it. */
    public static class AuthState {
        public String cid;
        /** The title is followed (a favorite of the account). */
        public boolean favorite;
        public IssueDateInfo issueDate;
        public Service service;
        public CatalogItem.Type type;
        public SubscriptionState subscriptionState;
        public SubscriptionRepository.ExternalAccount externalAccountInfo;
        public Throwable pendingError;
        public boolean includeSupplements;
        public boolean skipMessageQueue;
        public boolean landscape;
        public boolean readOnly;
        /** The subscription state the account already holds may stand in for a fresh read. */
        public boolean useCache;
        /** Open the issue once it is reported ready. */
        public boolean openIssue;
        /** The user asked to buy: a not-ready reply goes straight to payment. */
        public boolean purchase;
        public boolean hasAccess;
        public boolean enabled;
        public boolean checked;
    }

    /** Told when the access check ends; downloadRequired when the issue is to be opened once downloaded. */
    public interface Listener {
        default void onAccessResult(boolean success, boolean downloadRequired, AuthState state) {
        }
    }

    /** Told whether the issue is ready. */
    public interface LoadCallback {
        void onResult(boolean success);
    }

    /** Gets a get-issues reply whose issue must be bought: the order screen, or payment directly. */
    public interface IssuesCallback {
        void onIssuesLoaded(GetIssuesResponse response);

        void onIssuesRefreshed(GetIssuesResponse response);
    }

    /** Posted after an order for cid has completed. */
    public static final class OrderCompleted {
        public final String productId;
        public final String cid;
        public final boolean success;

        public OrderCompleted(String productId, String cid, boolean success) {
            this.productId = productId;
            this.cid = cid;
            this.success = success;
        }
    }

    /** An issue of cid became available on service. */
    public static final class IssueUpdate {
        public final Service service;
        public final String cid;

        public IssueUpdate(Service service, String cid) {
            this.service = service;
            this.cid = cid;
        }
    }
}
