/*
 * Backs a publication-details screen. It settles on a publication cid, either from the arguments
 * or from the first item of the current service's latest issues, and then wires catalog, bundle,
 * event-bus and issue streams that push results into the MutableLiveData fields the screen
 * observes. setupSubscriptions connects these streams. Catalog, order and service events re-run
 * loadNewspaper, updateService and updateFavoriteUi, and a forever observer on serviceChanges does
 * the same. loadNewspaper builds currentRequest, an AuthState holding cid, service, subscription
 * state and follow flag, which the access check and the follow and favorite toggles read and
 * change. Toggles update the UI first and roll back if the server call fails.
 */
package app.search;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import account.AccountFlow;
import app.bundles.BundleManager;
import app.bundles.BundleRef;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.filters.FilterRepository;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import app.settings2.AppConfig;
import app.api.CatalogRequests;
import app.api.NewspaperSubscriptions;
import app.api.SubscriptionRepository;
import app.service.AuthPresenter;
import app.service.NullableHolder;
import app.service.Resource;
import app.service.SubscriptionState;
import kotlin.LazyKt;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.bus.EventBus;
import app.events.CatalogItems;
import app.events.ServiceUpdate;
import app.events.ServicePair;
import app.events.ServiceState;
import app.newspaper.CommonExtensionsKt;
import app.catalog.NewspaperFiltersKt;
import kotlin.jvm.functions.Function0;
import vc.HotzoneController;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import app.di.AppComponent2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.bundles2.UserBundleProduct;
import io.reactivex.Single;
import io.reactivex.Observable;
import app.catalog5.IssueDatesLoader;
import app.search2.CatalogRepository;
import app.search2.LatestIssuesRepository;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleJust;
import app.sponsorship.Sponsorship;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Holds the publication-details screen state. Every stream subscription goes into subscriptions or
 * reloadSubscriptions. clear() disposes both and the pending favorite update in
 * loadSubscription.
 */
public final class PublicationDetailsViewModel extends androidx.lifecycle.ViewModel implements PublicationDetailsContract {
    /**
     * Set in setupSubscriptions and passed to observeForever, so no lifecycle owner detaches it;
     * onCleared removes it by this reference.
     */
    public androidx.lifecycle.Observer<Service> serviceObserver;
    /**
     * The in-flight favorite update from reloadContent; it is not in either CompositeDisposable,
     * so reloadContent and onCleared dispose it themselves.
     */
    public Disposable loadSubscription;
    /**
     * Null until the first loadNewspaper call, which replaces it with a new state each time; every
     * reader checks for null.
     */
    public AuthPresenter.AuthState currentRequest;
    /**
     * Read only by isNetworkAvailable, where true makes that check return false.
     */
    public boolean isLoading;
    /**
     * Per-(service, cid) stream from the repository; setupSubscriptions forwards its values to
     * issuesLive on the main thread.
     */
    public BehaviorSubject<Resource<List<CatalogItem>>> latestIssuesSubject;
    public IssueDatesLoader tracker;
    public final Application app;
    /**
     * Starts as the "new_order_cid" argument and may be null, in which case refresh looks up the
     * latest issues; handleIssues overwrites it with the first issue's cid.
     */
    public String cid;
    public String title;

    /**
     * Null when no service matches the "service_name" argument; getServiceOrDefault then falls
     * back to the current service.
     */
    public final Service service;
    public final boolean subscribeButtonEnabled;
    public final boolean editionMode;

    public String query;
    public final boolean subscribed;
    public final boolean morePages;
    public final androidx.lifecycle.MutableLiveData<CatalogItem> currentNewspaper;
    public final androidx.lifecycle.MutableLiveData<Resource<List<CatalogItem>>> issuesState;
    public final androidx.lifecycle.MutableLiveData<List<HubItem.Newspaper>> supplements;
    public final androidx.lifecycle.MutableLiveData<List<HubItem.Newspaper>> regionalEditions;
    public final androidx.lifecycle.MutableLiveData<Boolean> isFavorite;
    public final androidx.lifecycle.MutableLiveData<Boolean> isSaving;
    public final androidx.lifecycle.MutableLiveData<Boolean> showError;
    public final androidx.lifecycle.MutableLiveData<Boolean> searchStarted;

    public final androidx.lifecycle.MutableLiveData<FavoriteStatus> favoriteStatus;
    public final androidx.lifecycle.MutableLiveData<Boolean> canLoadMore;
    public final androidx.lifecycle.MutableLiveData<String> errorMessage;

    public final androidx.lifecycle.MutableLiveData<Resource<String>> statusMessage;

    public final androidx.lifecycle.MutableLiveData<Boolean> loadingState;

    public final androidx.lifecycle.MutableLiveData<Service> serviceLive;

    public final androidx.lifecycle.MutableLiveData<Service> serviceChanges;

    public final CompositeDisposable subscriptions;
    public final NewspaperSubscriptions newspaperSubscriptions;
    public BundleManager bundleManager;
    public AppConfig appConfig;
    public FilterRepository filterRepository;
    public final CompositeDisposable reloadSubscriptions;

    /**
     * Gates the sectionsSubject listener in setupSubscriptions: a successful sections value posts
     * to loadingState only while this is true.
     */
    public AtomicBoolean hasPendingUpdate;
    /**
     * Used by loadHubItems only when ordering.sortByName is off.
     */
    public final AppConfig.PublicationDetailsSupplementsSort supplementsSort;
    public final HotzoneController.SponsorshipListener sponsorshipListener;
    /**
     * Lower bound on the number of issues the repository is created with; also returned by
     * getCount.
     */
    public final int minCount;
    /**
     * Deferred so that newOrderDate, assigned later in the constructor, is set before the
     * repository is sized on the first getRepository call.
     */
    public final Lazy repositoryLazy;
    public final androidx.lifecycle.MutableLiveData<Resource<List<CatalogItem>>> issuesLive;

    public final boolean showOnlineStories;
    public final boolean forceDownload;
    public final Date newOrderDate;
    public final boolean hideSections;

    /**
     * Field order matters here: refresh() runs last because setupSubscriptions reads
     * bundleManager, appConfig, newOrderDate (through the repository) and the LiveData fields
     * created above.
     */
    public PublicationDetailsViewModel(Application application, Bundle args, Router router) {
        super();
        app = application;
        cid = args.getString("new_order_cid");
        title = args.getString("title");
        service = AppComponent2.getInstance().getServiceManager().findServiceByKey(args.getString("service_name"));
        subscribeButtonEnabled = args.getBoolean("subscribe_button_enabled", true);
        editionMode = args.getBoolean("edition_mode", false);

        query = "";
        subscribed = true;
        morePages = true;
        currentNewspaper = new androidx.lifecycle.MutableLiveData<>();
        issuesState = new androidx.lifecycle.MutableLiveData<>();
        // postValue delivers asynchronously on the main thread, so observers see Idle after
        // construction rather than immediately.
        issuesState.postValue(new Resource.Idle<>());
        supplements = new androidx.lifecycle.MutableLiveData<>();
        regionalEditions = new androidx.lifecycle.MutableLiveData<>();
        isFavorite = new androidx.lifecycle.MutableLiveData<>();
        isSaving = new androidx.lifecycle.MutableLiveData<>();
        showError = new androidx.lifecycle.MutableLiveData<>();
        searchStarted = new androidx.lifecycle.MutableLiveData<>();
        favoriteStatus = new androidx.lifecycle.MutableLiveData<>();
        // Starts false and gets the config value from the postValue at the end of the constructor.
        canLoadMore = new androidx.lifecycle.MutableLiveData<>(false);
        errorMessage = new androidx.lifecycle.MutableLiveData<>();
        statusMessage = new androidx.lifecycle.MutableLiveData<>();
        loadingState = new androidx.lifecycle.MutableLiveData<>();
        serviceLive = new androidx.lifecycle.MutableLiveData<>();
        serviceChanges = new androidx.lifecycle.MutableLiveData<>();
        subscriptions = new CompositeDisposable();
        newspaperSubscriptions = new NewspaperSubscriptions();
        bundleManager = AppComponent2.getInstance().bundleManager;
        appConfig = AppComponent2.getInstance().getAppConfig();
        filterRepository = AppComponent2.getInstance().getFilterRepository();
        reloadSubscriptions = new CompositeDisposable();
        hasPendingUpdate = new AtomicBoolean(false);
        supplementsSort = AppComponent2.getInstance().getAppConfig().getOemBuildParams().getPublicationDetailsSupplementsSort();
        // Activates the hotzone only when the current service exists and is enabled and the
        // sponsorship is level one with notifications on; the activation result goes to
        // HotzoneStatusConsumer through a HotzoneHolder pointing at this view model.
        sponsorshipListener = new HotzoneController.SponsorshipListener() {
            @Override
            public void accept(Object value) {
                Sponsorship status = (Sponsorship) value;
                Service currentService = AppComponent2.getInstance().getServiceManager().getCurrentService();
                if (currentService != null && currentService.enabled) {
                    if (status.isLevelOne() && status.notificationEnabled) {
                        subscriptions.add(AppComponent2.getInstance().getHotzoneController()
                                .activate(currentService, status.hotzoneId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HotzoneStatusConsumer<>(new HotzoneHolder(PublicationDetailsViewModel.this)), Functions.ON_ERROR_MISSING)
                        );
                    }
                }
            }
        };
        minCount = 31;
        // Loads enough issues to reach back to the ordered issue date
        repositoryLazy = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                PublicationDetailsViewModel vm = PublicationDetailsViewModel.this;
                int count = vm.minCount;
                int days;
                if (vm.newOrderDate == null) {
                    days = 31;
                } else {
                    // Whole days since the order date plus two, so the list reaches back past it;
                    // e.g. 10 days gives 12 and max(31, 12) keeps 31, while 45 days gives 47 and
                    // 47 issues are requested.
                    days = (int) ((new Date().getTime() - vm.newOrderDate.getTime()) / 86400000) + 2;
                }
                return new LatestIssuesRepository(Math.max(count, days), 1000);
            }
        });
        issuesLive = new androidx.lifecycle.MutableLiveData<>();
        issuesLive.postValue(new Resource.Idle<>());
        showOnlineStories = application.getResources().getBoolean(R.bool.publication_details_show_online_stories);
        forceDownload = args.getBoolean("forceDownload", false);

        Date parsed;
        try {
            // A fixed US locale keeps the digit pattern independent of the device locale.
            final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String newOrderDateStr = args.getString("new_order_date");

            if (newOrderDateStr == null) {
                newOrderDateStr = "";
            } else {
                // Separators are stripped so "yyyy-MM-dd" and "yyyy/MM/dd" inputs both match the
                // yyyyMMdd pattern.
                newOrderDateStr = newOrderDateStr.replace("/", "").replace("-", "");
            }

            // A missing argument becomes an empty string, which parse rejects with a
            // ParseException; the catch below turns that into a null date.
            parsed = fmt.parse(newOrderDateStr);

        } catch (Throwable ex) {
            // a missing or malformed date leaves no order date
            parsed = null;
        }

        newOrderDate = parsed;
        // True only when hub sections are enabled in the config and a news feed API other than
        // None is configured; when false, loadHubItems returns real sections, and when true it
        // returns an empty list.
        hideSections = (!AppComponent2.getInstance().getAppConfig().publications.hubSectionsEnabled
                || AppComponent2.getInstance().getAppConfig().getOemBuildParams().getNewsFeedApi() == AppConfig.NewsFeedType.None) ? false : true;
        refresh();
        canLoadMore.postValue(appConfig.general.loadMoreEnabled);
    }

    /**
     * Zips the filter-repository lookup of the newspaper with its mastheads and hands the combined
     * value to FavoriteLoader. A masthead failure is replaced by an empty masthead through
     * onErrorReturn, so the zip can still emit. An error from fetchNewspaper has no such fallback.
     */
    public static final void refreshIssues(final PublicationDetailsViewModel vm, final String cid) {
        Disposable disposable = Single.zip(vm.filterRepository.fetchNewspaper(cid).map(NullableHolder::of),
                CatalogRequests.fetchMastheads(vm.getServiceOrDefault(), cid)
                        .map(MastheadToNewspaper.INSTANCE)
                        .onErrorReturn(ErrorToEmptyMasthead.INSTANCE),
                NewspaperMastheadCombiner.INSTANCE).subscribe(new FavoriteLoader<>(vm, cid));
        vm.subscriptions.add(disposable);
    }

    /**
     * Prefers the service chosen through serviceChanges over the default, and feeds that service's
     * subscription status to ProgressConsumer.
     */
    public static final void updateService(final PublicationDetailsViewModel vm) {
        CompositeDisposable subs = vm.subscriptions;
        Service selected = vm.serviceChanges.getValue();
        subs.add(SubscriptionRepository.observeSubscriptionStatus(selected == null ? vm.getServiceOrDefault() : selected)
                .subscribe(new ProgressConsumer<>(vm)));
    }

    @Override
    public int getCount() {
        return minCount;
    }

    /**
     * The contract getters below hand out fields whose names differ from the getter's, e.g.
     * getRefreshing exposes isFavorite and getFollowing exposes showError; trace each field to see
     * what the screen reads.
     */
    @Override
    public LiveData getHubNewspapers() {
        return regionalEditions;
    }

    @Override
    public LiveData getSearchResults() {
        return issuesLive;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Boolean> getSearchStarted() {
        return searchStarted;
    }

    @Override
    public LiveData getCanLoadMore() {
        return canLoadMore;
    }

    @Override
    public boolean isOffline() {
        return subscribeButtonEnabled;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Boolean> getFollowing() {
        return showError;
    }

    @Override
    public boolean isFollowing() {
        return showOnlineStories;
    }

    @Override
    public LiveData getRefreshing() {
        return isFavorite;
    }

    @Override
    public LiveData getSelectedNewspaper() {
        return currentNewspaper;
    }

    /**
     * With true and a known currentRequest, this asks the server to update following and reports
     * failure text through errorMessage or success through showError. With true and no
     * currentRequest, nothing happens. With false, showError is posted at once.
     */
    @Override
    public void setSearchStarted(boolean subscribe) {
        if (subscribe) {
            AuthPresenter.AuthState state = currentRequest;
            if (state != null) {
                AccountFlow.updateFollowing(state.cid, false, true, true, state.service, new AccountFlow.Callback() {
                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                    }

                    @Override
                    public void onSuccess() {
                        showError.postValue(Boolean.TRUE);
                    }
                });
            }
        } else {
            showError.postValue(Boolean.TRUE);
        }
    }

    @Override
    public androidx.lifecycle.MutableLiveData<String> getQueryText() {
        return errorMessage;
    }

    @Override
    public boolean hasMorePages() {
        return morePages;
    }

    @Override
    public Date getLastUpdated() {
        return newOrderDate;
    }

    /**
     * The observer is removed first because observeForever registrations outlive the screen.
     * clear() disposes the streams but keeps both containers usable.
     */
    @Override
    public void onCleared() {
        androidx.lifecycle.Observer<Service> observer = serviceObserver;
        if (observer != null) {
            serviceChanges.removeObserver(observer);
        }

        subscriptions.clear();
        reloadSubscriptions.clear();
        if (AppComponent2.getInstance().getAppConfig().getFeatureFlags().isHotspotsEnable()) {
            AppComponent2.getInstance().getHotzoneController().release();
        }
        // Creates the repository if it was never created before clearing its caches.
        getRepository().clearCaches();
        Disposable d = loadSubscription;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Resource<String>> getErrorMessage() {
        return statusMessage;
    }

    /**
     * Returns true only when none of the access signals hold: subscriptions enabled, not loading,
     * no supplements, no active or in-cycle cancelled subscription, no bundle or product access,
     * no subscriptions, no update URL and not free.
     */
    @Override
    public boolean isNetworkAvailable() {
        AuthPresenter.AuthState state = currentRequest;
        SubscriptionState subscriptionState = state != null ? state.subscriptionState : null;

        boolean subscriptionsDisabled = appConfig.publications.subscriptionsDisabled;

        CatalogItem newspaper = currentNewspaper.getValue();
        boolean supplementAvailable = newspaper != null && newspaper.supplementsAvailable;
        boolean isSubActive = subscriptionState != null && subscriptionState.hasActiveSubscriptions();
        boolean cancelledInCycle = subscriptionState != null && subscriptionState.isCancelled
                && subscriptionState.billingCycle > 0;

        // The cids checked for coverage: just cid, or for a supplement its parentCid first and
        // then cid.
        List<String> cids = new ArrayList<>();
        cids.add(cid);
        CatalogItem current = currentNewspaper.getValue();
        if (current != null && current.isSupplement()) {
            CatalogItem parent = currentNewspaper.getValue();
            cids.add(0, parent != null ? parent.parentCid : null);
        }

        // Whether one of the subscribed bundles covers this publication
        boolean activeBundles = false;
        if (subscriptionState != null) {
            Iterable refs = subscriptionState.subscriptions;
            if (refs != null) {
                // After one ref matches, later refs are skipped; until then each ref's result
                // overwrites the flag, so any single covering bundle is enough.
                for (Object element : refs) {
                    BundleRef ref = (BundleRef) element;
                    if (activeBundles) {
                        continue;
                    }
                    boolean matches = false;
                    BundleManager manager = bundleManager;
                    if (manager != null && manager.bundlesSubject != null) {
                        Resource<List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle>> resource =
                                manager.bundlesSubject.getValue();
                        List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles =
                                resource != null ? resource.getValue() : null;
                        if (bundles != null) {
                            List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> matching = new ArrayList<>();
                            for (com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle : bundles) {
                                // Only bundles whose catalog id equals this subscribed ref's
                                // bundleId are checked for coverage.
                                if (Objects.equals(bundle.getCatalogId(), ref.bundleId)) {
                                    matching.add(bundle);
                                }
                            }
                            matches = CommonExtensionsKt.coversCids(matching, cids, true);
                        }
                    }
                    activeBundles = matches;
                }
            }
        }

        boolean hasAccess;
        boolean productsMatch = false;
        BundleManager manager = bundleManager;
        if (manager != null) {
            Resource<List<UserBundleProduct>> sections = manager.sectionsSubject.getValue();
            List<UserBundleProduct> products = sections != null ? sections.getValue() : null;
            if (products != null) {
                // Product coverage is checked first; when it fails, access falls back to the
                // cached bundles or to the subscribed-bundle match above.
                productsMatch = CommonExtensionsKt.coversProducts(products, cids, true,
                        CommonExtensionsKt.dataOf(manager.bundlesSubject.getValue()));
            }
        }
        if (productsMatch) {
            hasAccess = true;
        } else {
            boolean cacheMatch = false;
            BundleManager cacheManager = bundleManager;
            if (cacheManager != null) {
                Resource<List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle>> cache =
                        cacheManager.cacheSubject.getValue();
                List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> cached =
                        cache != null ? cache.getValue() : null;
                if (cached != null) {
                    cacheMatch = CommonExtensionsKt.coversCids(cached, cids, true);
                }
            }
            hasAccess = cacheMatch || activeBundles;
        }

        boolean hasSubscriptions = subscriptionState != null && subscriptionState.hasSubscriptions;
        // Any non-empty web update URL counts as a way to subscribe and makes this check false.
        boolean hasSubscriptionUrl = appConfig.getOemBuildParams().getWebUpdateSubscriptionUrl().length() > 0;

        if (!subscriptionsDisabled && !isLoading && !supplementAvailable && !isSubActive && !cancelledInCycle
                && !hasAccess && !hasSubscriptions && !hasSubscriptionUrl && !(newspaper != null && newspaper.isFree())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Service getService() {
        return service;
    }

    /**
     * Toggles the favorite optimistically: the item, currentRequest and isFavorite change first
     * and a FavoriteStatus with false as its last argument is posted. The server update then runs
     * on the io scheduler. On completion the status is posted again with true, and on error the
     * flag is reverted and the server error text is shown. A new toggle disposes the previous
     * update first.
     */
    @Override
    public void reloadContent() {
        Disposable d = loadSubscription;
        if (d != null) {
            d.dispose();
        }

        final CatalogItem item = currentNewspaper.getValue();
        if (item != null) {
            boolean favorite = !item.isFavorite;
            item.isFavorite = favorite;
            // The follow state the screen reads (the auto-download switch) follows the toggle.
            if (currentRequest != null) currentRequest.favorite = favorite;
            updateFavoriteUi();
            String name = item.favoriteCid;
            favoriteStatus.postValue(new FavoriteStatus(favorite, name == null ? "" : name, false));
            NewspaperSubscriptions np = newspaperSubscriptions;
            AuthPresenter.AuthState currentRequest = this.currentRequest;
            // No observeOn is applied, so the doOnError and doOnComplete handlers run on an io
            // thread; they publish only through postValue.
            loadSubscription = np.updateMembership(currentRequest != null ? currentRequest.service : null,
                    item, item.isFavorite)
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Consumer() {
                        @Override
                        public void accept(Object error) {
                            // On failure, restores and republishes the previous flag and shows the
                            // server error text.
                            item.isFavorite = !favorite;
                            if (currentRequest != null) currentRequest.favorite = !favorite;
                            updateFavoriteUi();
                            String favoriteName = item.favoriteCid;
                            favoriteStatus.postValue(new FavoriteStatus(item.isFavorite, favoriteName == null ? "" : favoriteName, false));
                            errorMessage.postValue(app.getResources().getString(R.string.error_contacting_server));
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public final void run() {
                            String favoriteName = item.favoriteCid;
                            favoriteStatus.postValue(new FavoriteStatus(item.isFavorite, favoriteName == null ? "" : favoriteName, true));
                        }
                    })
                    .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    /**
     * May still return null when no service was found and the manager has no current service.
     */
    public final Service getServiceOrDefault() {
        Service current = service;
        return current == null ? AppComponent2.getInstance().getServiceManager().getCurrentService() : current;
    }

    @Override
    public String getSubtitle() {
        return query;
    }

    /**
     * Builds a fresh AuthState for cid using the selected or default service. It uses the
     * service's cached subscription status when present and fetches the status otherwise. The
     * follow flag is set from whether AccountFlow finds a followed entry. currentRequest is
     * replaced only after the state is filled in.
     */
    public final void loadNewspaper(final String cid) {
        AuthPresenter.AuthState state = new AuthPresenter.AuthState();
        state.cid = cid;
        Service selected = serviceChanges.getValue();
        if (selected == null) {
            selected = getServiceOrDefault();
        }
        state.service = selected;
        SubscriptionState status = selected.status;
        if (status == null) {
            state.subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(selected);
        } else {
            state.subscriptionState = status;
        }

        state.favorite = AccountFlow.findFollowed(state.cid, state.service) != null;

        final Service svc = state.service;
        // The account-active check reports on the main thread to FailedServiceConsumer for this
        // service; errors are dropped.
        subscriptions.add(SubscriptionRepository.isAccountActive(svc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FailedServiceConsumer<>(this, svc), Functions.emptyConsumer())
        );
        currentRequest = state;
    }

    /**
     * Order matters: the tracker and issues stream are created first, then the event listeners,
     * then loadNewspaper so that updateFavoriteUi has a currentRequest to post, and then
     * clearResults.
     */
    public final void setupSubscriptions(final String cid) {
        tracker = new IssueDatesLoader(cid, getRepository());

        LatestIssuesRepository repo = getRepository();
        Service svc = getServiceOrDefault();
        // The same (service, cid) key that loadMore passes to loadNext, so paging advances this
        // stream.
        latestIssuesSubject = repo.getLatestIssues(new Pair<>(svc, cid));

        subscriptions.add(EventBus.INSTANCE.listen(CatalogItems.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        refreshIssues(PublicationDetailsViewModel.this, cid);
                    }
                }));

        subscriptions.add(EventBus.INSTANCE.listen(AuthPresenter.OrderCompleted.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        updateService(PublicationDetailsViewModel.this);
                    }
                }));

        // ServicePair, ServiceState and ServiceUpdate events all rebuild the request state,
        // recheck subscription status and repost the favorite flag.
        subscriptions.add(EventBus.INSTANCE.listen(ServicePair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        loadNewspaper(cid);
                        updateService(PublicationDetailsViewModel.this);
                        updateFavoriteUi();
                    }
                }));

        subscriptions.add(EventBus.INSTANCE.listen(ServiceState.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        loadNewspaper(cid);
                        updateService(PublicationDetailsViewModel.this);
                        updateFavoriteUi();
                    }
                }));

        subscriptions.add(EventBus.INSTANCE.listen(ServiceUpdate.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        loadNewspaper(cid);
                        updateService(PublicationDetailsViewModel.this);
                        updateFavoriteUi();
                    }
                }));

        BundleManager manager = bundleManager;
        if (manager != null) {
            subscriptions.add(manager.sectionsSubject.subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            if (CommonExtensionsKt.isSuccess((Resource) value)
                                    && PublicationDetailsViewModel.this.hasPendingUpdate.get()) {
                                PublicationDetailsViewModel.this.loadingState.postValue(Boolean.TRUE);
                            }
                        }
                    },
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            );
        }

        subscriptions.add(latestIssuesSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        issuesLive.setValue((Resource<List<CatalogItem>>) value);
                    }
                },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer())
        );

        // ServiceUrlAction runs on the computation scheduler; only after it completes are the
        // issues refreshed on the main thread.
        subscriptions.add(new CompletableFromAction(new ServiceUrlAction(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        refreshIssues(PublicationDetailsViewModel.this, cid);
                    }
                }));

        if (AppComponent2.getInstance().getAppConfig().getFeatureFlags().isHotspotsEnable()) {
            HotzoneController hz = AppComponent2.getInstance().getHotzoneController();
            subscriptions.add(hz.addSponsorshipListener(sponsorshipListener));
        }

        loadNewspaper(cid);
        updateFavoriteUi();
        clearResults();

        // The last service seen by the observer, so repeated values are ignored
        final Service[] lastService = {getServiceOrDefault()};

        serviceObserver = new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object value) {
                Service changed = (Service) value;
                if (!Objects.equals(changed, lastService[0])) {
                    lastService[0] = changed;
                    // Remembers the chosen service id per cid under "Order-PreferService-" plus
                    // the cid.
                    AppComponent2.getInstance().getUserSettings().mainPrefs.edit()
                            .putLong("Order-PreferService-" + cid, changed.serviceId)
                            .apply();
                    loadNewspaper(cid);
                    updateService(PublicationDetailsViewModel.this);
                    updateFavoriteUi();
                }
            }
        };
        serviceChanges.observeForever(serviceObserver);
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Service> getSelectedService() {
        return serviceLive;
    }

    public final Single<List<HubItem.Newspaper>> loadHubItems(final CatalogItem item, final SectionType sectionType) {
        // With hideSections true, no request is made and an empty list is emitted.
        if (hideSections) {
            return new SingleJust<>(Collections.emptyList());
        }

        final NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
        final boolean regional;
        switch (sectionType) {
            case SUPPLEMENTS:
                filter.setParentItem(item);
                regional = false;
                break;
            case REGIONAL_EDITIONS:
                filter.setParentForEditions(item);
                regional = true;
                break;
            default:
                // Both enum values are handled above; a null sectionType fails earlier in the
                // switch.
                throw new NoWhenBranchMatchedException();
        }

        // The filter is narrowed to the item's own service only when its name resolves to a known
        // service.
        if (item.getServiceName() != null) {
            Service itemService = AppComponent2.getInstance().getServiceManager().findServiceByKey(item.getServiceName());
            if (itemService != null) {
                filter.setService(itemService);
            }
        }

        filter.setFillCountries(true);
        filter.setSort(appConfig.catalog.orderSortEnabled ? NewspaperFilter.SortType.Order : NewspaperFilter.SortType.Rate);

        return AppComponent2.getInstance().getFilterRepository().loadNewspapers(filter)
                .map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        List newspapers = (List) value;
                        Comparator comparator;
                        // A global sort-by-name setting overrides supplementsSort; otherwise
                        // Default sorts by name, Date by date, and any other value by rank, with
                        // name breaking ties.
                        if (AppComponent2.getInstance().getAppConfig().ordering.sortByName) {
                            comparator = new FilterRepository.NameComparator();
                        } else {
                            switch (PublicationDetailsViewModel.this.supplementsSort) {
                                case Default:
                                    comparator = new FilterRepository.NameComparator();
                                    break;
                                case Date:
                                    comparator = new FilterRepository.DateComparator();
                                    break;
                                default:
                                    final Comparator byRank = new FilterRepository.RankComparator();
                                    final Comparator byName = new FilterRepository.NameComparator();
                                    // rank first, name breaks ties
                                    comparator = new Comparator() {
                                        @Override
                                        public int compare(Object first, Object second) {
                                            int result = byRank.compare(first, second);
                                            return result != 0 ? result : byName.compare(first, second);
                                        }
                                    };
                                    break;
                            }
                        }
                        // Sorts a copy, leaving the loaded list unchanged.
                        List sorted = new ArrayList(newspapers);
                        Collections.sort(sorted, comparator);
                        return sorted;
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        List newspapers = (List) value;
                        List<HubItem.Newspaper> result = new ArrayList<>(newspapers.size());
                        for (Object newspaper : newspapers) {
                            // The regional flag from the section type is passed into each HubItem.
                            result.add(new HubItem.Newspaper((CatalogItem) newspaper, true, regional, false, false));
                        }
                        return result;
                    }
                })
                .onErrorReturn(new Function() {
                    // Any load or sort failure yields an empty section instead of an error.
                    @Override
                    public Object apply(Object error) {
                        return Collections.emptyList();
                    }
                });
    }

    @Override
    public LiveData getFavoriteStatus() {
        return favoriteStatus;
    }

    /**
     * Runs action at once when there is no bundle manager. Otherwise it refreshes the manager and
     * runs the action on the first successful merge of sections and cache. Clearing
     * reloadSubscriptions first drops any earlier pending action, which then never runs.
     */
    public final void whenReady(final Function0<Unit> action) {
        BundleManager manager = bundleManager;
        if (manager != null) {
            reloadSubscriptions.clear();

            // Cleared once the action has run, so it runs a single time
            final Function0[] pending = {action};
            manager.refresh();

            BehaviorSubject sections = manager.sectionsSubject;
            BehaviorSubject cache = manager.cacheSubject;
            reloadSubscriptions.add(Observable.combineLatest(sections, cache, new BiFunction() {
                        @Override
                        public Object apply(Object first, Object second) {
                            return CommonExtensionsKt.merge((Resource) first, (Resource) second);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            if (CommonExtensionsKt.isSuccess((Resource) value)) {
                                Function0 next = pending[0];
                                if (next != null) {
                                    next.invoke();
                                }
                                // Clearing the slot keeps later successful emissions from running
                                // the action again.
                                pending[0] = null;
                            }
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        } else {
            action.invoke();
        }
    }

    /**
     * Only a non-empty Success changes anything: its first item's cid becomes cid and the streams
     * are set up for it.
     */
    public final void handleIssues(Resource<List<CatalogItem>> result) {
        if (result instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) result;
            Collection value = (Collection) success.getValue();
            if (value != null && !value.isEmpty()) {
                String firstCid = ((CatalogItem) ((List) success.getValue()).get(0)).cid;
                cid = firstCid;
                setupSubscriptions(firstCid);
            }
        }
    }

    /**
     * Loads the profile collections only when a service exists, statusMessage allows loading and
     * online stories are enabled; results and errors go to StringResultConsumer and
     * ErrorResultConsumer on the main thread.
     */
    @Override
    public void clearResults() {
        Service svc = getServiceOrDefault();
        if (svc != null && CommonExtensionsKt.canLoad(statusMessage.getValue()) && showOnlineStories) {
            String cid = this.cid;
            subscriptions.add(CatalogRequests.fetchProfile(svc, cid)
                    .map(ValueExtractor.INSTANCE)
                    .doOnSubscribe(new FavoriteObserver<>(this))
                    .flatMap(new ProfileCollectionsLoader<>(svc))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StringResultConsumer<>(this),
                            new ErrorResultConsumer<>(this)));
        }
    }

    /**
     * Posts nothing while currentRequest is null.
     */
    public final void updateFavoriteUi() {
        AuthPresenter.AuthState state = currentRequest;
        if (state != null) {
            isFavorite.postValue(state.favorite);
        }
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LiveData getPublicationsResult() {
        return issuesLive;
    }

    @Override
    public IssueDatesLoader getTracker() {
        return tracker;
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public boolean isCompact() {
        return forceDownload;
    }

    @Override
    public LiveData getHeaderVisible() {
        return isSaving;
    }

    @Override
    public LiveData getRecentNewspapers() {
        return supplements;
    }

    /**
     * Asks the repository for the next page of the (service, cid) stream set up in
     * setupSubscriptions.
     */
    @Override
    public void loadMore() {
        Service svc = getServiceOrDefault();
        String cid = this.cid;
        Pair<Service, String> key = new Pair<>(svc, cid);
        getRepository().loadNext(key);
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Service> getServiceState() {
        return serviceChanges;
    }

    /**
     * With a known cid, this wires the streams directly. Otherwise it loads the current service's
     * latest issue dates sorted by date, and a non-null result returned from load is handled
     * through handleIssues. With no current service, nothing happens.
     */
    @Override
    public void refresh() {
        String current = cid;
        if (current != null) {
            setupSubscriptions(current);
        } else {
            Service svc = AppComponent2.getInstance().getServiceManager().getCurrentService();
            if (svc != null) {
                NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
                filter.setSort(NewspaperFilter.SortType.Date);
                filter.setService(svc);
                filter.setTitle(filter.getTitle());
                filter.setPath(svc.getName());
                filter.setSkipSupplementsSelection(true);
                Resource<List<CatalogItem>> result = new CatalogRepository()
                        .load(filter, new LatestIssuesCallback(this));
                if (result != null) {
                    handleIssues(result);
                }
            }
        }
    }

    /**
     * Sets the follow flag optimistically and marks saving. Unfollowing with supplements present
     * sends true as the second argument. On success with value true, searchStarted is posted if
     * supplements exist and showError otherwise. On error the flag is reverted and the message is
     * shown.
     */
    @Override
    public void setCompact(final boolean value) {
        Collection data = supplements.getValue();
        // Captured before the call so the callbacks use the supplements state as of the toggle.
        final boolean hasSupplements = !(data == null || data.isEmpty());
        isSaving.postValue(Boolean.TRUE);

        final AuthPresenter.AuthState state = currentRequest;
        if (state != null) {
            state.favorite = value;
            updateFavoriteUi();
            AccountFlow.updateFollowing(state.cid, !value && hasSupplements, state.favorite, false, state.service,
                    new AccountFlow.Callback() {
                        @Override
                        public void onError(String status) {
                            isSaving.postValue(Boolean.FALSE);
                            state.favorite = !value;
                            updateFavoriteUi();
                            errorMessage.postValue(status);
                        }

                        @Override
                        public void onSuccess() {
                            isSaving.postValue(Boolean.FALSE);
                            if (value) {
                                if (hasSupplements) {
                                    searchStarted.postValue(Boolean.TRUE);
                                } else {
                                    showError.postValue(Boolean.TRUE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Boolean> getLoading() {
        return loadingState;
    }

    /**
     * The first call creates the repository through repositoryLazy, sized from newOrderDate.
     */
    public final LatestIssuesRepository getRepository() {
        return (LatestIssuesRepository) repositoryLazy.getValue();
    }

    public enum SectionType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    /** The view model a hotzone activation reports to (HotzoneStatusConsumer). */
    public static final class HotzoneHolder {
        /**
         * Handed to HotzoneStatusConsumer by the sponsorship listener.
         */
        public final PublicationDetailsViewModel owner;

        public HotzoneHolder(PublicationDetailsViewModel owner) {
            this.owner = owner;
        }
    }
}
