package app.issues;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState;

import java.text.DateFormat;
import java.util.Date;

import app.api.SubscriptionRepository;
import app.bus.EventBus;
import app.di.AppComponent2;
import app.download.IssueDownloadedEvent;
import app.events.LibraryItemEvent;
import app.search2.LatestIssuesRepository;
import app.service.AuthPresenter;
import app.service.ServiceDetails;
import app.service.SubscriptionState;
import app.util.DisposableSlot;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import issue.open.MyLibraryGroupItem;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import vellalio.VellaLioCatalogItem;

/**
 * State of the order screen (OemOrderViewController) for one issue of one title: the title, its
 * issue date, the account, whether the account may read it, the subscription switch, the issue's
 * place in My Library and its download. The screen sets newspaper and authState, then binds its
 * views to the subjects below. Ordering goes through the OrderCallback that the resumed screen puts
 * into disposableSlot, so the view model never holds an activity of its own.
 */
public final class OrderViewModel extends AndroidViewModel {
    static final String TAG = "OrderViewModel";

    /** Holds the OrderCallback of the screen in front; emptied while the screen is paused. */
    public final DisposableSlot disposableSlot = new DisposableSlot();
    /** Work that lives as long as the view model (account checks, state refreshes). */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /** Calendar feed; replaced each time the calendar is shown. */
    public Disposable calendarDisposable;
    /** Library events of the shown issue; replaced by each observeState(). */
    public Disposable stateSubscription;

    public CatalogItem newspaper;
    /** The order: cid, issue date, account, its subscription state, access and the switch. */
    public AuthPresenter.AuthState authState;
    /** Size of the thumbnail, fitted into half the screen width and its height. */
    public int imageWidth;
    public int imageHeight;
    /** Thumbnail server of the account, once read. */
    public String thumbnailBaseUrl;

    /** Issue dates of the title for the calendar, by (account, cid). */
    public final LatestIssuesRepository issuesRepository = new LatestIssuesRepository();

    public final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> radioSupported = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> calendarVisible = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> buttonEnabled = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> subscribeToggle = BehaviorSubject.createDefault(Boolean.FALSE);
    /** The issue's library item, while it is in My Library. */
    public final BehaviorSubject<MyLibraryGroupItem> groupState = BehaviorSubject.create();
    public final BehaviorSubject<DownloadState> downloadState = BehaviorSubject.createDefault(DownloadState.Cloud);
    /** Emits when the issue is not (or no longer) in My Library. */
    public final PublishSubject<Object> resetState = PublishSubject.create();
    /** Messages for an error dialog. */
    public final PublishSubject<String> errors = PublishSubject.create();
    /** The issue date picked in the calendar. */
    public final PublishSubject<IssueDateInfo> issueDateChanges = PublishSubject.create();
    /** Accounts whose subscription payment failed (the screen offers to update the payment details). */
    public final PublishSubject<Service> serviceFailures = PublishSubject.create();
    /** Cids whose subscription was changed on the server (SubscriptionSync, via ReloadCallback). */
    public final PublishSubject<String> updateMessages = PublishSubject.create();

    public OrderViewModel(Application application) {
        super(application);
        // The change of the title's subscription went through: the title now is as the switch asked.
        subscriptions.add(updateMessages.subscribe(cid -> {
            CatalogItem shown = newspaper;
            AuthPresenter.AuthState state = authState;
            if (shown != null && state != null && cid.equals(shown.cid)) {
                shown.isFavorite = state.checked;
                updateSubscriptionState();
            }
        }));
    }

    /** The order (Kotlin lateinit: throws until the screen has set it). */
    public AuthPresenter.AuthState getCalendarState() {
        AuthPresenter.AuthState state = authState;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
            throw null;
        }
        return state;
    }

    public void setLoading(boolean busy) {
        loading.onNext(busy);
        updateButtons();
    }

    /** The order button works once the order is set up and nothing is loading. */
    public void updateButtons() {
        AuthPresenter.AuthState state = authState;
        boolean ready = state != null && state.service != null && newspaper != null;
        buttonEnabled.onNext(ready && !loading.getValue());
        if (state != null) {
            subscribeToggle.onNext(state.checked);
        }
    }

    /**
     * The switch shows whether the account is subscribed to the title; a title with supplements
     * takes them along.
     */
    public void updateSubscriptionState() {
        AuthPresenter.AuthState state = getCalendarState();
        CatalogItem item = newspaper;
        if (item != null) {
            state.checked = item.isFavorite;
            state.enabled = item.supplementsAvailable;
        }
        updateButtons();
    }

    /** The issue's library item (if any) and its download state. */
    public void bindContent() {
        CatalogItem item = newspaper;
        if (item == null) {
            return;
        }
        LibraryItem libraryItem = AppComponent2.getInstance().getLibraryProvider().findIssue(item.cid, item.issueDate);
        if (libraryItem == null) {
            resetState.onNext(Unit.INSTANCE);
            downloadState.onNext(DownloadState.Cloud);
            return;
        }
        groupState.onNext(new MyLibraryGroupItem(libraryItem));
        if (libraryItem.isDownloading()) {
            downloadState.onNext(DownloadState.Downloading);
        } else if (libraryItem.isDownloaded()) {
            downloadState.onNext(DownloadState.Ready);
        } else {
            downloadState.onNext(DownloadState.Cloud);
        }
    }

    /** Follows library and download events of the shown issue (cid and issue date). */
    public void observeState() {
        Disposable previous = stateSubscription;
        if (previous != null) {
            previous.dispose();
        }
        Observable<LibraryItem> changes = Observable.merge(
                EventBus.INSTANCE.listen(LibraryItemEvent.class).map(event -> event.item),
                EventBus.INSTANCE.listen(IssueDownloadedEvent.class).map(event -> event.item));
        stateSubscription = changes
                .filter(this::isShownIssue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> bindContent(), error -> Logger.error(TAG, error));
        subscriptions.add(stateSubscription);
    }

    private boolean isShownIssue(LibraryItem item) {
        CatalogItem shown = newspaper;
        return item != null && shown != null && item.cid != null && item.cid.equals(shown.cid)
                && item.issueDate != null && item.issueDate.equals(shown.issueDate);
    }

    /** Another issue date was picked: the library state of that issue. */
    public void loadIssues() {
        bindContent();
        updateSubscriptionState();
    }

    /**
     * After the subscription changed: reads the account's subscription status again (unless the
     * cached one may be used), then the issue's library state. The switch itself follows
     * updateMessages.
     */
    public void refreshIssues() {
        final AuthPresenter.AuthState state = getCalendarState();
        final Service service = state.service;
        if (state.useCache || service == null) {
            bindContent();
            updateButtons();
            return;
        }
        subscriptions.add(Single.<SubscriptionState>fromCallable(() -> SubscriptionRepository.fetchSubscriptionStatus(service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    state.subscriptionState = status;
                    bindContent();
                    updateButtons();
                }, error -> {
                    Logger.error(TAG, error);
                    errors.onNext(getApplication().getString(R.string.error_contacting_server));
                    bindContent();
                    updateButtons();
                }));
    }

    /**
     * The order button (order true) gets the issue: the account's access and purchase checks run
     * as the issue is asked for, then it downloads and opens. A tap on the download progress
     * (order false) opens the issue from My Library. Only while the screen is in front.
     */
    public void selectTab(int source, boolean order) {
        Object current = disposableSlot.current;
        if (current instanceof OrderCallback && newspaper != null && authState != null) {
            ((OrderCallback) current).open(newspaper.issueDate, order);
        }
    }

    /** The issue for the thumbnail view, at the fitted size. */
    public VellaLioCatalogItem createThumbnailItem(CompositeDisposable subscription) {
        CatalogItem item = newspaper;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newspaper");
            throw null;
        }
        return new VellaLioCatalogItem((ServiceDetails) item, subscription, thumbnailBaseUrl, imageWidth, imageHeight);
    }

    public String getIssueDateText() {
        CatalogItem item = newspaper;
        Date date = item != null ? item.issueDate : null;
        return date != null ? DateFormat.getDateInstance(DateFormat.LONG).format(date) : "";
    }

    @Override
    public void onCleared() {
        subscriptions.dispose();
        Disposable calendar = calendarDisposable;
        if (calendar != null) {
            calendar.dispose();
            calendarDisposable = null;
        }
        disposableSlot.set(null);
        issuesRepository.clearCaches();
        super.onCleared();
    }
}
