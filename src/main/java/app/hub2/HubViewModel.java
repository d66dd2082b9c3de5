/*
 * Drives the publication hub screen, with hubResult holding its Resource of PublicationData that
 * getErrors, getDownloadStatus and getNewspapers read. loadNewspapers builds a filter for the
 * active service and gets catalog items from the paging loader, either as a cached copy returned
 * at once or through a later callback. Both routes go to applyCatalogResult, which prepares the
 * tracker and feed controller and builds hub items off the main thread. onCatalogResult and
 * onNewspapersLoaded fold per-title and issue results into that same PublicationData. Event-bus
 * subscriptions and the None/Opened/Closed dialog state decide when the cache is cleared and
 * everything reloads.
 */
package app.hub2;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import bus.AppEventBus;
import collections2.CollectionsViewModel;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Type;

import common.LoadingEvent;
import app.settings2.AppConfig;
import app.events.CatalogHolder;
import app.events.CatalogItems;
import app.events.CatalogListing;
import app.events.PublicationFavoriteChanged;
import app.events.ServicePair;
import app.events.ServiceState;
import app.newspaper.CommonExtensionsKt;
import catalog.load.CatalogLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDelay;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.catalog5.IssueDatesLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.registration.LiveDataHelper;
import app.di.AppComponent2;
import app.publication.model.PublicationData;
import app.search2.CatalogRepository;
import app.search2.LatestIssuesRepository;
import app.service.Resource;
import viewmodel.BaseViewModel;

public final class HubViewModel extends BaseViewModel implements HubScreenContract {
    public final AppConfig appConfig;

    /**
     * Set to Opened by refresh and to Closed by dismissDialog, then back to None three seconds
     * after dismissDialog. The bus handler for favorite changes reloads only while this is not
     * Opened.
     */
    public HubState state;
    /**
     * Holds only the subscriptions tied to the dialog cycle, kept apart from compositeDisposable.
     * refresh clears it, the delayed reset in dismissDialog clears it, and onCleared clears it.
     */
    public final CompositeDisposable disposables;
    /**
     * PublicationData inside this resource is mutated in place by onCatalogResult and
     * onNewspapersLoaded before the resource is set again.
     */
    public final MutableLiveData<Resource<PublicationData>> hubResult;
    public final CatalogLoader repository;
    public final Bundle args;
    public final CatalogRepository pagingLoader;
    public final LatestIssuesRepository latestIssuesLoader;
    public final AppConfig.PublicationDetailsSupplementsSort sortMode;
    public final MutableLiveData<Resource<List<String>>> rssResult;
    public final MutableLiveData<HubAction> navigationEvents;
    /**
     * Created at most once, in applyCatalogResult, and only for feed types other than RSS and
     * None.
     */
    public CollectionsViewModel feedController;
    /**
     * Kept so onCleared can detach it, because observeForever does not remove itself.
     */
    private Observer feedObserver;
    /**
     * Starts true and is overwritten by ServiceRefreshTask on the io thread. It picks the filter
     * mode in newspaperFilter and affects getErrors, getDownloadStatus and the item flags in
     * onNewspapersLoaded.
     */
    public boolean isLatestMode;
    public String regionCode;
    public final MutableLiveData<Boolean> multiTitle;
    public boolean favoritesEnabled;
    /**
     * Replaced in applyCatalogResult whenever the first listed title's cid differs from the
     * tracker's catalogId.
     */
    public IssueDatesLoader currentHub;
    /**
     * Fed by CountObserver from the feed controller's collections and exposed through
     * getCurrentPosition.
     */
    public final MutableLiveData<Integer> newspaperCount;
    /**
     * True when isSignedIn holds or the build's news feed API is None.
     */
    public final boolean isSingleTitle;
    /**
     * True only when the first home section has Type.All. With no sections, the null type compares
     * unequal, so the value is false.
     */
    public final boolean isAllType;

    /**
     * Field order matters here: args must be assigned before isSignedIn is called for
     * isSingleTitle. hubResult must also exist before any bus handler can touch it.
     */
    public HubViewModel(Application app, Bundle bundle) {
        super(app);

        this.args = bundle;
        this.appConfig = AppComponent2.getInstance().getAppConfig();
        this.disposables = new CompositeDisposable();
        this.state = HubState.None;
        // Favorites filtering is enabled exactly when onboarding is supported, and newspaperFilter
        // uses it only outside latest mode.
        this.favoritesEnabled = AppComponent2.getInstance().getAppConfig().getOnboardingSettings().isOnboardingSupported();
        this.pagingLoader = new CatalogRepository();
        this.latestIssuesLoader = new LatestIssuesRepository(
                app.getResources().getInteger(R.integer.publications_latest_issues_count), 0, 2
        );
        this.sortMode = AppComponent2.getInstance().getAppConfig().getOemBuildParams().getPublicationDetailsSupplementsSort();
        this.isLatestMode = true;
        this.isSingleTitle = isSignedIn() || appConfig.getOemBuildParams().getNewsFeedApi() == AppConfig.NewsFeedType.None;
        Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        this.isAllType = (section != null ? section.getType() : null) == Type.All;

        hubResult = new MutableLiveData<>();
        repository = new CatalogLoader(app);
        rssResult = new MutableLiveData<>();
        navigationEvents = new MutableLiveData<>();
        multiTitle = new MutableLiveData<>();
        newspaperCount = new MutableLiveData<>();
        LiveDataHelper.setDefaultValue(hubResult);
        // Any catalog change event triggers a plain loadNewspapers without clearing the paging
        // cache.
        compositeDisposable.add(AppEventBus.instance.ofType(CatalogListing.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadNewspapers()));
        compositeDisposable.add(AppEventBus.instance.ofType(CatalogHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadNewspapers()));
        compositeDisposable.add(AppEventBus.instance.ofType(CatalogItems.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadNewspapers()));
        // A service switch clears the paging cache through reloadAll, so the next load cannot
        // return items cached for the old service.
        compositeDisposable.add(AppEventBus.instance.ofType(ServicePair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> reloadAll(this)));
        // A service state change only resets hubResult to its default and starts no new load.
        compositeDisposable.add(AppEventBus.instance.ofType(ServiceState.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> LiveDataHelper.setDefaultValue(hubResult)));

        compositeDisposable.add(AppEventBus.instance.ofType(LoadingEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> postLoadingEvent()));

        // While the dialog is Opened these changes are ignored here. The delayed subscription made
        // in refresh handles them instead.
        compositeDisposable.add(AppEventBus.instance.ofType(PublicationFavoriteChanged.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (this.state != HubState.Opened) {
                        reloadAll(this);
                    }
                }));


        // ServiceRefreshTask sets isLatestMode and regionCode on the io thread. The first
        // loadNewspapers runs on the main thread only after it finishes, so the first filter sees
        // the refreshed mode.
        compositeDisposable.add(Completable.fromAction(new ServiceRefreshTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadNewspapers)
        );

        // Runs at once, before ServiceRefreshTask has finished. It does nothing unless the feed
        // type is PublicationsRSSFeed.
        loadRssFeed();
    }

    /**
     * Clears the paging cache first, so the following getNewspapers cannot answer from stale
     * cached items, then asks the view to refresh.
     */
    public static final void reloadAll(HubViewModel viewModel) {
        viewModel.pagingLoader.clearCache();
        viewModel.loadNewspapers();
        viewModel.postLoadingEvent();
    }

    @Override
    public MutableLiveData<Integer> getCurrentPosition() {
        return newspaperCount;
    }

    @Override
    public void refresh() {
        // Dismisses any shown action and marks the dialog Opened, so favorite-change events from
        // the constructor subscription stop reloading.
        navigationEvents.setValue(new HubAction.HubActionDismiss());
        this.state = HubState.Opened;
        // Clearing here also cancels a pending three-second reset from an earlier dismissDialog,
        // so that reset cannot set state back to None while the dialog is open.
        disposables.clear();
        CompositeDisposable subscriptions = disposables;
        Observable<PublicationFavoriteChanged> source = AppEventBus.instance.ofType(PublicationFavoriteChanged.class);
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Same as a one-second delay on the computation scheduler with errors not delayed, since
        // Math.max(0, 1) is 1. Each favorite change is acted on a second later.
        subscriptions.add(new ObservableDelay<>(source, Math.max(0L, 1L), unit, scheduler, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Reloads only if the dialog has been closed by the time the delayed event
                    // arrives.
                    if (this.state == HubState.Closed) {
                        reloadAll(this);
                    }
                }));
    }

    @Override
    public LiveData<Resource<Boolean>> getDownloadStatus() {
        // Maps each hubResult to a resource carrying true only outside latest mode for a Success
        // whose issues, latestIssues and newspapers are all empty. In latest mode the flag is
        // always false.
        return Transformations.map(hubResult, resource -> resource.map(
                !isLatestMode && resource instanceof Resource.Success
                        && (((PublicationData) (((Resource.Success) resource).getValue())).issues.isEmpty()
                        && ((PublicationData) (((Resource.Success) resource).getValue())).latestIssues.isEmpty()
                        && ((PublicationData) (((Resource.Success) resource).getValue())).newspapers.isEmpty())
        ));
    }

    /**
     * Only the PublicationsRSSFeed feed type loads RSS. rssResult is reset before the repository
     * posts its result, and postValue lets that callback arrive from any thread.
     */
    public final void loadRssFeed() {
        if (getSettings() == AppConfig.NewsFeedType.PublicationsRSSFeed) {
            LiveDataHelper.setDefaultValue(rssResult);
            repository.loadNewspapers(it -> {
                rssResult.postValue(it);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * With no active service nothing is loaded and hubResult keeps its current value.
     */
    public final void loadNewspapers() {
        Service service = AppComponent2.getInstance().getActiveService();
        if (service != null) {
            NewspaperFilter filter = newspaperFilter(service);

            // The returned resource is the cached answer, or null. The callback delivers later
            // results, and both paths use the same filter.
            Resource<List<CatalogItem>> cached = pagingLoader.getNewspapers(filter, it -> {
                applyCatalogResult(it, filter);
                return Unit.INSTANCE;
            });

            if (cached != null) {
                applyCatalogResult(cached, filter);
            }
        }
    }

    @Override
    public void reload() {
        // Clears only latest-issue caches, not the paging cache, so catalog items may still come
        // from cache.
        latestIssuesLoader.clearCaches();
        loadNewspapers();
        postLoadingEvent();
        // Both repository states are reset to Idle before loadRssFeed runs again.
        repository.newspapersState = new Resource.Idle<>();
        repository.nameState = new Resource.Idle<>();
        loadRssFeed();
    }

    /**
     * Synchronized because callbacks can arrive concurrently, and each one mutates the shared
     * latestIssues map and checks it.
     */
    public final synchronized void onCatalogResult(Resource<List<CatalogItem>> result, Pair<Service, String> pair) {
        Service storeService = AppComponent2.getInstance().getServiceRepository().getCurrentService();

        // Drops results for a service that is no longer current, so a late answer for the old
        // service cannot overwrite the hub.
        if (!Intrinsics.areEqual(pair.getFirst(), storeService)) {
            return;
        }

        // A Failure for any title replaces the whole hub result with a generic failure.
        if (result instanceof Resource.Failure) {
            hubResult.setValue(new Resource.Failure<>("", true, null, false));
        }

        if (result instanceof Resource.Success) {
            // Needs existing hub data to merge into. Without it, a Success is also reported as a
            // failure.
            PublicationData data = CommonExtensionsKt.getDataOrNull(hubResult.getValue());

            if (data != null) {
                Map latestIssues = data.latestIssues;
                Object cid = pair.getSecond();

                Iterable items = (Iterable) ((Resource.Success) result).getValue();

                Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    collection.add(new HubItem.Newspaper((CatalogItem) item, false, true, true, false));
                }
                // Stores this title's items under its cid, replacing any earlier entry for the
                // same cid.
                latestIssues.put(cid, collection);

                boolean allLoaded = true;

                // The Success is republished only once every listed newspaper has an entry. For
                // newspapers A and B, A's result alone posts nothing, and B's arrival posts
                // Success. With no newspapers, the first result posts at once.
                for (HubItem.Newspaper item : data.newspapers) {
                    String key = item.getNewspaper().cid;
                    if (data.latestIssues.get(key) == null) {
                        allLoaded = false;
                    }
                }

                if (allLoaded) {
                    hubResult.setValue(new Resource.Success<>(data, false));
                }
            } else {
                hubResult.setValue(new Resource.Failure<>("", true, null, false));
            }
        }
    }

    /**
     * Fills data.issues from the loaded items and republishes. If there is no current data, the
     * result is still mapped with null data.
     */
    public final void onNewspapersLoaded(Resource<List<CatalogItem>> result) {
        Resource<PublicationData> current = hubResult.getValue();
        PublicationData data = current != null ? current.getValue() : null;
        Iterable iterable = ((List<CatalogItem>) result.getValue());

        if (iterable != null) {
            // 1 when the current data lists more than one newspaper, otherwise 0. A null list
            // counts as 0.
            int multiple = (data != null && data.newspapers != null ? data.newspapers.size() : 0) > 1 ? 1 : 0;

            if (data != null) {

                // With onboarding, duplicates by cid are dropped, keeping each cid's first item.
                if (AppComponent2.getInstance().getAppConfig().getOnboardingSettings().isOnboardingSupported()) {
                    HashSet set = new HashSet();
                    ArrayList list = new ArrayList();
                    for (Object element : iterable) {
                        Object item = element;
                        if (set.add(((CatalogItem) item).cid)) {
                            list.add(element);
                        }
                    }
                    // The deduplicated list is used only if it still has more than one item. For
                    // example, [x, x] dedupes to [x], so the original two-item list is kept.
                    if (list.size() > 1) {
                        iterable = list;
                    }
                }

                ArrayList<HubItem.Newspaper> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (CatalogItem item : ((Iterable<CatalogItem>) iterable)) {
                    HubItem.Newspaper newspaper;
                    // The second flag is true outside latest mode or when several newspapers are
                    // listed.
                    newspaper = new HubItem.Newspaper(item, !isLatestMode || multiple != 0, true, true, false);
                    list.add(newspaper);
                }
                data.issues = list;
            }
        }
        // Also runs when the result carried no list, so a failure or loading result replaces
        // hubResult with data carried over.
        hubResult.setValue(result.map(data));
    }

    public final void postLoadingEvent() {
        navigationEvents.setValue(new HubAction.HubActionRefresh());
    }

    /**
     * Items present: sets up per-title state on the first data, then builds hub items. No items:
     * Cached shows loading, Failure shows a generic failure, and any other resource leaves
     * hubResult unchanged.
     */
    public final void applyCatalogResult(Resource<List<CatalogItem>> result, NewspaperFilter filter) {
        List<CatalogItem> items = result.getValue();
        if (items != null) {
            Resource<PublicationData> current = hubResult.getValue();
            boolean noNewspapersYet;
            // True when hubResult has no data yet, or its newspapers list is present and empty. A
            // null newspapers list gives false.
            if (current != null && CommonExtensionsKt.hasData(current)) {
                PublicationData data = current.getValue();
                noNewspapersYet = data != null && data.newspapers != null && data.newspapers.isEmpty();
            } else {
                noNewspapersYet = true;
            }
            if (noNewspapersYet) {
                multiTitle.postValue(items.size() > 1);
                CatalogItem first = CollectionsKt.firstOrNull(items);
                if (first != null) {
                    // The tracker is kept when the first title's cid is unchanged, so its
                    // subscriptions survive repeated loads.
                    IssueDatesLoader tracker = currentHub;
                    // recreate the tracker only when the first title changed
                    if (tracker == null || !Intrinsics.areEqual(tracker.catalogId, first.cid)) {
                        String id = first.cid;
                        currentHub = new IssueDatesLoader(id, latestIssuesLoader);
                    }
                }

                // Created only once. Later loads skip this because feedController is already set.
                if (getSettings() != AppConfig.NewsFeedType.PublicationsRSSFeed
                        && getSettings() != AppConfig.NewsFeedType.None && feedController == null) {
                    Application application = getApplication();
                    CollectionsViewModel collectionsModel = new CollectionsViewModel(application, new Bundle());
                    Service service = AppComponent2.getInstance().getActiveService();
                    if (service != null) {
                        // This subscription is added to the controller's own disposables, which
                        // onCleared clears through the controller.
                        io.reactivex.disposables.Disposable disposable = collectionsModel.fetchCollections(service, null).subscribe();
                        collectionsModel.disposables.add(disposable);
                    }

                    feedObserver = new CountObserver<>(this);
                    // observeForever ignores lifecycle, so the observer must be removed in
                    // onCleared.
                    collectionsModel.collectionsLiveData.observeForever(feedObserver);
                    feedController = collectionsModel;
                }
            }
            // Hub items are built on the computation scheduler and delivered on the main thread.
            // An error goes to RxJava's missing-handler path, so there is no local error handling.
            compositeDisposable.add(Single.fromCallable(
                    new HubItemsCallable<>(this, items, filter))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HubItemsConsumer(this), Functions.ON_ERROR_MISSING));
        } else if (result instanceof Resource.Cached) {
            // A cached marker with no items turns the current value into its loading form.
            hubResult.setValue(CommonExtensionsKt.toLoadingState(hubResult.getValue()));
        } else if (result instanceof Resource.Failure) {
            hubResult.setValue(new Resource.Failure<>("", true, null, false));
        }
    }

    @Override
    public LiveData getActions() {
        return navigationEvents;
    }

    @Override
    public List<HubItem.Newspaper> getNewspapers() {
        List list;
        // Returns an empty list when the resource, its data or its newspapers list is null.
        list = hubResult.getValue() != null
                ? Objects.requireNonNull(hubResult.getValue()).getValue() != null
                ? Objects.requireNonNull(hubResult.getValue().getValue()).newspapers != null
                ? Objects.requireNonNull(hubResult.getValue().getValue()).newspapers
                : EmptyList.INSTANCE : EmptyList.INSTANCE : EmptyList.INSTANCE;
        return list;
    }

    @Override
    public LiveData getFavoritesVisibility() {
        return multiTitle;
    }

    @Override
    public void dismissDialog() {
        // Closed lets the delayed favorite subscription from refresh reload. After three seconds,
        // state returns to None and the dialog subscriptions, including that one, are disposed.
        this.state = HubState.Closed;
        disposables.add(Completable.complete().delay(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    this.state = HubState.None;
                    disposables.clear();
                }));
        // Reloads immediately with a cleared cache, in addition to any delayed favorite-triggered
        // reload.
        pagingLoader.clearCache();
        loadNewspapers();
        postLoadingEvent();
    }

    @Override
    public IssueDatesLoader getTracker() {
        return currentHub;
    }

    @Override
    public NewspaperFilter newspaperFilter(Service service) {
        // Falls back to the placeholder label when the configured label is empty.
        String name = CommonExtensionsKt.getAppString(this, R.string.newspaper_details_label);
        if (name.length() == 0) {
            name = CommonExtensionsKt.getAppString(this, R.string.newspaper_details_label_placeholder);
        }

        Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        // False when there is no home section or its cid filter is not All.
        boolean allCids = (section != null ? section.getCidFilter() : null) instanceof CidFilter.All;

        NewspaperFilter filter;
        // Latest mode wins over favorites and lists latest issue dates newest first by date.
        if (isLatestMode) {
            filter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
            filter.setSort(NewspaperFilter.SortType.Date);
        } else if (favoritesEnabled)  {
            filter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
            filter.setSort(appConfig.getOemBuildParams().getNewsFeedApi() == AppConfig.NewsFeedType.None
                    ? NewspaperFilter.SortType.Order
                    : NewspaperFilter.SortType.Date);
        } else {
            filter = new NewspaperFilter(NewspaperFilter.FilterMode.All);
            filter.setSort(NewspaperFilter.SortType.Order);
        }

        filter.setService(service);
        filter.setTitle(name);
        filter.setPath(service.getName());
        // Sets the field and the setter to the same value. Supplements are skipped unless the
        // first home section covers all cids.
        filter.setSkipSupplementsSelection(filter.skipSupplements = !allCids);
        return filter;
    }

    @Override
    public LiveData<Resource<PublicationData>> getErrors() {
        // Passes each hubResult through unchanged in two cases: latest mode without the no_feed
        // flag, or a Success with any non-empty collection.
        return Transformations.map(hubResult, resource -> {
            Resource<PublicationData> shown;
            if ((isLatestMode && !isSignedIn())
                    || (resource instanceof Resource.Success
                    && (!((PublicationData) (((Resource.Success) resource).getValue())).issues.isEmpty()
                    || !((PublicationData) (((Resource.Success) resource).getValue())).latestIssues.isEmpty()
                    || !((PublicationData) (((Resource.Success) resource).getValue())).newspapers.isEmpty()))
            ) {
                shown = resource;
            } else if (CommonExtensionsKt.isSuccess(resource)) {
                shown = new Resource.Failure<>(CommonExtensionsKt.getAppString(this, R.string.error_connection), true, null, false);
            } else {
                // Any other resource, such as loading or failure, is shown as an empty cached
                // state.
                shown = new Resource.Cached<>(null, false);
            }
            return shown;
        });
    }

    @Override
    public boolean isOffline() {
        return AppComponent2.getInstance().getAppConfig().getAppMode().isOfflineMode();
    }

    @Override
    public boolean isSignedIn() {
        // Reads the no_feed flag from the creation arguments. Null arguments give false.
        return args != null && args.getBoolean("no_feed");
    }

    @Override
    public void onCleared() {
        // Tears down every owned subscription and cache: dialog subscriptions, repository, paging
        // and latest-issue caches, tracker, and feed controller. compositeDisposable is cleared
        // last, which also stops the event-bus handlers.
        this.disposables.clear();
        this.repository.subscriptions.clear();
        this.repository.repository.clearCache();
        this.pagingLoader.clearCache();
        this.latestIssuesLoader.clearCaches();
        IssueDatesLoader tracker = this.currentHub;
        if (tracker != null) {
            tracker.subscriptions.clear();
            tracker.refreshSubscriptions.clear();
        }
        CollectionsViewModel controller = this.feedController;
        if (controller != null) {
            // feedObserver is set in the same branch that creates the controller, so this check
            // only guards the null case.
            if (feedObserver != null) {
                controller.collectionsLiveData.removeObserver(feedObserver);
            }
            controller.disposables.clear();
        }
        this.compositeDisposable.clear();
    }


    @Override
    public LiveData getCategories() {
        return this.rssResult;
    }

    @Override
    public AppConfig.NewsFeedType getSettings() {
        // Read from configuration on every call rather than cached.
        return AppComponent2.getInstance().getAppConfig().getOemBuildParams().getNewsFeedApi();
    }

    /**
     * Dialog lifecycle used to gate reloads. None is the resting state, Opened is set by refresh,
     * and Closed is set by dismissDialog until its three-second reset.
     */
    public enum HubState {
        None,
        Opened,
        Closed;

        private HubState() {
        }
    }
}
