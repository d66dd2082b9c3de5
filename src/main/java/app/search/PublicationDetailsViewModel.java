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
import callbackdefaults.DefaultCallbacks;
import callbacks.Action;
import callbacks.Combiner;
import callbacks.Consumer;
import callbacks.Function;
import catalog.FilterRepository;
import completables.ActionCompletable;
import app.settings2.AppConfig;
import app.api.CatalogRequests;
import app.api.NewspaperSubscriptions;
import app.api.SubscriptionRepository;
import data.AuthFlow;
import app.service.Resource;
import app.service.SubscriptionState;
import delegates.Lazies;
import disposables.Disposable;
import disposables.DisposableBag;
import eventbus.EventBus;
import app.events.CatalogItems;
import events.LoadEvent;
import app.events.ServicePair;
import app.events.ServiceState;
import app.newspaper.CommonExtensionsKt;
import app.catalog.NewspaperFiltersKt;
import functions.Function0;
import hotzone.HotzoneController;
import kotlin.NoWhenBranchMatchedException;
import lang.Lazy;
import lang.Pair;
import lang.Unit;
import app.authorization.ServiceLocator;
import mainthread.MainThreadScheduler;
import app.bundles2.UserBundleProduct;
import reactive.SingleValue;
import reactive.Stream;
import app.catalog5.IssueDatesLoader;
import app.search2.LatestIssuesRepository;
import schedulers.BackgroundSchedulers;
import singles.JustSingle;
import app.sponsorship.Sponsorship;
import subjects.ValueSubject;
import tracking.IssuesTracker;

/**
 * Holds the publication-details screen state. Every stream subscription goes into subscriptions or
 * reloadSubscriptions. clear() disposes subscriptions and the pending favorite update in
 * loadSubscription.
 */
public final class PublicationDetailsViewModel extends androidx.lifecycle.a0_2 implements SearchViewModel4 {
    public androidx.lifecycle.s_2<Service> serviceObserver;
    public Disposable loadSubscription;
    public AuthFlow.AuthState currentRequest;
    public boolean isLoading;
    public ValueSubject<Resource<List<CatalogItem>>> latestIssuesSubject;
    public IssuesTracker tracker;
    public final Application app;
    public String cid;
    public String title;

    public final Service service;
    public final boolean subscribeButtonEnabled;
    public final boolean editionMode;

    public String query;
    public final boolean subscribed;
    public final boolean morePages;
    public final androidx.lifecycle.r_2<CatalogItem> currentNewspaper;
    public final androidx.lifecycle.r_2<Resource<List<CatalogItem>>> issuesState;
    public final androidx.lifecycle.r_2<List<HubItem.Newspaper>> supplements;
    public final androidx.lifecycle.r_2<List<HubItem.Newspaper>> regionalEditions;
    public final androidx.lifecycle.r_2<Boolean> isFavorite;
    public final androidx.lifecycle.r_2<Boolean> isSaving;
    public final androidx.lifecycle.r_2<Boolean> showError;
    public final androidx.lifecycle.r_2<Boolean> searchStarted;

    public final androidx.lifecycle.r_2<FavoriteStatus> favoriteStatus;
    public final androidx.lifecycle.r_2<Boolean> canLoadMore;
    public final androidx.lifecycle.r_2<String> errorMessage;

    public final androidx.lifecycle.r_2<Resource<String>> statusMessage;

    public final androidx.lifecycle.r_2<Boolean> loadingState;

    public final androidx.lifecycle.r_2<Service> serviceLive;

    public final androidx.lifecycle.r_2<Service> serviceChanges;

    public final DisposableBag subscriptions;
    public final NewspaperSubscriptions newspaperSubscriptions;
    public BundleManager bundleManager;
    public AppConfig appConfig;
    public FilterRepository filterRepository;
    public final DisposableBag reloadSubscriptions;

    public AtomicBoolean hasPendingUpdate;
    public final AppConfig.PublicationDetailsSupplementsSort supplementsSort;
    public final HotzoneController.SponsorshipListener sponsorshipListener;
    public final int minCount;
    public final Lazy repositoryLazy;
    public final androidx.lifecycle.r_2<Resource<List<CatalogItem>>> issuesLive;

    public final boolean showOnlineStories;
    public final boolean forceDownload;
    public final Date newOrderDate;
    public final boolean hideSections;

    /**
     * Reads new_order_cid, title, service_name, subscribe_button_enabled, edition_mode,
     * forceDownload and new_order_date from args. A missing service_name entry or an unknown name
     * leaves service null, and getServiceOrDefault() then falls back to the active service.
     */
    public PublicationDetailsViewModel(Application application, Bundle args, Router router) {
        super();
        app = application;
        cid = args.getString("new_order_cid");
        title = args.getString("title");
        service = ServiceLocator.getInstance().getServiceManager().findByName(args.getString("service_name"));
        subscribeButtonEnabled = args.getBoolean("subscribe_button_enabled", true);
        editionMode = args.getBoolean("edition_mode", false);

        query = "";
        subscribed = true;
        morePages = true;
        currentNewspaper = new androidx.lifecycle.r_2<>();
        issuesState = new androidx.lifecycle.r_2<>();
        // Starts as Idle so observers get a state before any load has run.
        issuesState.i(new Resource.Idle<>());
        supplements = new androidx.lifecycle.r_2<>();
        regionalEditions = new androidx.lifecycle.r_2<>();
        isFavorite = new androidx.lifecycle.r_2<>();
        isSaving = new androidx.lifecycle.r_2<>();
        showError = new androidx.lifecycle.r_2<>();
        searchStarted = new androidx.lifecycle.r_2<>();
        favoriteStatus = new androidx.lifecycle.r_2<>();
        // Starts false. It takes the configured loadMoreEnabled value only at the end of the
        // constructor.
        canLoadMore = new androidx.lifecycle.r_2<>(false);
        errorMessage = new androidx.lifecycle.r_2<>();
        statusMessage = new androidx.lifecycle.r_2<>();
        loadingState = new androidx.lifecycle.r_2<>();
        serviceLive = new androidx.lifecycle.r_2<>();
        serviceChanges = new androidx.lifecycle.r_2<>();
        subscriptions = new DisposableBag();
        newspaperSubscriptions = new NewspaperSubscriptions();
        bundleManager = ServiceLocator.getInstance().bundleManager;
        appConfig = ServiceLocator.getInstance().getAppConfig();
        filterRepository = ServiceLocator.getInstance().getFilterRepository();
        reloadSubscriptions = new DisposableBag();
        hasPendingUpdate = new AtomicBoolean(false);
        supplementsSort = ServiceLocator.getInstance().getAppConfig().publications.supplementsSort;
        // Activates a hotzone only when the active service exists and is enabled and the
        // sponsorship is level one with notifications on. The activation goes into subscriptions,
        // so clear() disposes it.
        sponsorshipListener = new HotzoneController.SponsorshipListener() {
            @Override
            public void accept(Object value) {
                Sponsorship status = (Sponsorship) value;
                Service currentService = ServiceLocator.getInstance().getServiceManager().getActiveService(null);
                if (currentService != null && currentService.enabled) {
                    if (status.isLevelOne() && status.notificationEnabled) {
                        subscriptions.add(ServiceLocator.getInstance().getHotzoneController()
                                .activate(currentService, status.hotzoneId)
                                .observeOn(MainThreadScheduler.get())
                                .subscribe(new HotzoneResultConsumer<>(this), DefaultCallbacks.ON_ERROR)
                        );
                    }
                }
            }
        };
        // Lower bound on the issue count requested from the repository. getCount() also reports
        // it.
        minCount = 31;
        // Loads enough issues to reach back to the ordered issue date
        repositoryLazy = Lazies.create(new Function0() {
            @Override
            public Object invoke() {
                // Runs only on the first getRepository() call. newOrderDate is read at that point,
                // so it must already be assigned by then. If this ran before the assignment below,
                // the final field would still read null and the count would be 31.
                PublicationDetailsViewModel vm = PublicationDetailsViewModel.this;
                int count = vm.minCount;
                int days;
                if (vm.newOrderDate == null) {
                    days = 31;
                } else {
                    // Whole days since the order date, plus 2, truncated by integer division.
                    // Example: an order 40 days old gives 40 + 2 = 42, and max(31, 42) requests
                    // 42. An order 10 days old gives 12, so 31 wins. A future date gives a
                    // negative value, so 31 also wins.
                    days = (int) ((new Date().getTime() - vm.newOrderDate.getTime()) / 86400000) + 2;
                }
                return new LatestIssuesRepository(Math.max(count, days), 0, 2);
            }
        });
        issuesLive = new androidx.lifecycle.r_2<>();
        issuesLive.i(new Resource.Idle<>());
        showOnlineStories = application.getResources().getBoolean(R.bool.publication_details_show_online_stories);
        forceDownload = args.getBoolean("forceDownload", false);

        Date parsed;
        try {
            // Locale.US keeps digit parsing independent of the device locale.
            final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String newOrderDateStr = args.getString("new_order_date");

            // A null value is replaced so that parse() fails and lands in the catch, instead of
            // being passed as null.
            if (newOrderDateStr == null) {
                newOrderDateStr = "";
            } else {
                // Drops slash and dash separators, so year-month-day strings in either style
                // reduce to the compact yyyyMMdd form.
                newOrderDateStr = newOrderDateStr.replace("/", "").replace("-", "");
            }

            parsed = fmt.parse(newOrderDateStr);

        } catch (Throwable ex) {
            // a missing or malformed date leaves no order date
            parsed = null;
        }

        newOrderDate = parsed;
        // hideSections is true only when hub sections are enabled and the news feed type is not
        // None. When it is true, loadHubItems returns an empty list.
        hideSections = (!ServiceLocator.getInstance().getAppConfig().publications.hubSectionsEnabled
                || ServiceLocator.getInstance().getAppConfig().publications.newsFeedType == AppConfig.NewsFeedType.None) ? false : true;
        // Must stay after newOrderDate is assigned. refresh() can reach getRepository(), which
        // builds the lazy repository from newOrderDate.
        refresh();
        canLoadMore.i(appConfig.general.loadMoreEnabled);
    }

    /**
     * Masthead errors map to an empty masthead, so the zip still emits when only the masthead
     * request fails. A failure of fetchNewspaper still fails the whole zip.
     */
    public static final void refreshIssues(final PublicationDetailsViewModel vm, final String cid) {
        Disposable disposable = SingleValue.zip(vm.filterRepository.fetchNewspaper(cid),
                CatalogRequests.fetchMastheads(vm.getServiceOrDefault(), cid)
                        .map(MastheadToNewspaper.INSTANCE)
                        .onErrorReturn(ErrorToEmptyMasthead.INSTANCE),
                NewspaperMastheadCombiner.INSTANCE).subscribe(new ResultHandler<>(vm, cid));
        vm.subscriptions.add(disposable);
    }

    public static final void updateService(final PublicationDetailsViewModel vm) {
        DisposableBag subs = vm.subscriptions;
        Service selected = vm.serviceChanges.d();
        // Uses the service picked in serviceChanges, or the default service when none has been
        // picked yet.
        subs.add(SubscriptionRepository.observeSubscriptionStatus(selected == null ? vm.getServiceOrDefault() : selected)
                .subscribe(new ProgressConsumer<>(vm)));
    }

    @Override
    public int getCount() {
        return minCount;
    }

    @Override
    public LiveData getHubNewspapers() {
        return regionalEditions;
    }

    @Override
    public LiveData getSearchResults() {
        return issuesState;
    }

    @Override
    public androidx.lifecycle.r_2<Boolean> getSearchStarted() {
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
    public androidx.lifecycle.r_2<Boolean> getFollowing() {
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

    @Override
    public void setSearchStarted(boolean subscribe) {
        if (subscribe) {
            AuthFlow.AuthState state = currentRequest;
            if (state != null) {
                AccountFlow.updateFollowing(state.cid, false, true, true, state.service, new AccountFlow.Callback() {
                    @Override
                    public void onError(String message) {
                        errorMessage.i(message);
                    }

                    @Override
                    public void onSuccess() {
                        showError.i(Boolean.TRUE);
                    }
                });
            }
        } else {
            showError.i(Boolean.TRUE);
        }
    }

    @Override
    public androidx.lifecycle.r_2<String> getQueryText() {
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

    @Override
    public void clear() {
        // Removes the observer registered by setupSubscriptions, so later service changes no
        // longer reload.
        androidx.lifecycle.s_2<Service> observer = serviceObserver;
        if (observer != null) {
            serviceChanges.j(observer);
        }

        subscriptions.clear();
        if (ServiceLocator.getInstance().getAppConfig().general.hotzonesEnabled) {
            ServiceLocator.getInstance().getHotzoneController().release();
        }
        // Creates the repository here if it was never requested, then clears its caches.
        getRepository().clearCaches();
        Disposable d = loadSubscription;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public androidx.lifecycle.r_2<Resource<String>> getStatusMessage() {
        return statusMessage;
    }

    /**
     * True only when every access route is ruled out. That means subscriptions are not disabled,
     * nothing is loading, no supplements are available, and there is no active subscription or
     * cancellation still inside its billing cycle. There must also be no bundle, product or cache
     * coverage, no subscriptions, and no subscription URL. Any one of these makes the result
     * false.
     */
    @Override
    public boolean isNetworkAvailable() {
        AuthFlow.AuthState state = currentRequest;
        SubscriptionState subscriptionState = state != null ? state.subscriptionState : null;

        boolean subscriptionsDisabled = appConfig.publications.subscriptionsDisabled;

        CatalogItem newspaper = currentNewspaper.d();
        boolean supplementAvailable = newspaper != null && newspaper.supplementsAvailable;
        boolean isSubActive = subscriptionState != null && subscriptionState.isActive();
        boolean cancelledInCycle = subscriptionState != null && subscriptionState.isCancelled
                && subscriptionState.billingCycle > 0;

        List<String> cids = new ArrayList<>();
        cids.add(cid);
        CatalogItem current = currentNewspaper.d();
        // For a supplement, the parent cid is inserted first, so coverage of either the supplement
        // or its parent counts.
        if (current != null && current.isSupplement()) {
            CatalogItem parent = currentNewspaper.d();
            cids.add(0, parent != null ? parent.parentCid : null);
        }

        // Whether one of the subscribed bundles covers this publication
        boolean activeBundles = false;
        if (subscriptionState != null) {
            Iterable refs = subscriptionState.subscriptions;
            if (refs != null) {
                for (Object element : refs) {
                    BundleRef ref = (BundleRef) element;
                    // Once one subscribed bundle matches, the remaining refs are skipped, so
                    // activeBundles stays true.
                    if (activeBundles) {
                        continue;
                    }
                    boolean matches = false;
                    BundleManager manager = bundleManager;
                    if (manager != null && manager.bundlesSubject != null) {
                        Resource<List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle>> resource =
                                manager.bundlesSubject.getValue();
                        List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles =
                                resource != null ? resource.getData() : null;
                        if (bundles != null) {
                            List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> matching = new ArrayList<>();
                            for (com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle : bundles) {
                                // A subscription ref matches a loaded bundle by catalogId.
                                if (Objects.equals(bundle.catalogId, ref.bundleId)) {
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
            List<UserBundleProduct> products = sections != null ? sections.getData() : null;
            if (products != null) {
                productsMatch = CommonExtensionsKt.coversProducts(products, cids, true,
                        CommonExtensionsKt.dataOf(manager.bundlesSubject.getValue()));
            }
        }
        // Product coverage grants access without looking at the cache or subscribed bundles.
        // Otherwise a cache match or a subscribed-bundle match is enough.
        if (productsMatch) {
            hasAccess = true;
        } else {
            boolean cacheMatch = false;
            BundleManager cacheManager = bundleManager;
            if (cacheManager != null) {
                Resource<List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle>> cache =
                        cacheManager.cacheSubject.getValue();
                List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> cached =
                        cache != null ? cache.getData() : null;
                if (cached != null) {
                    cacheMatch = CommonExtensionsKt.coversCids(cached, cids, true);
                }
            }
            hasAccess = cacheMatch || activeBundles;
        }

        boolean hasSubscriptions = subscriptionState != null && subscriptionState.hasSubscriptions;
        // subscriptionUrl must be non-null here, since length() is called on it.
        boolean hasSubscriptionUrl = appConfig.publications.subscriptionUrl.length() > 0;

        if (!subscriptionsDisabled && !isLoading && !supplementAvailable && !isSubActive && !cancelledInCycle
                && !hasAccess && !hasSubscriptions && !hasSubscriptionUrl) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Service getService() {
        return service;
    }

    @Override
    public void reloadContent() {
        // Disposes any favorite update still in flight, so only the latest toggle reaches the
        // server.
        Disposable d = loadSubscription;
        if (d != null) {
            d.dispose();
        }

        final CatalogItem item = currentNewspaper.d();
        if (item != null) {
            // Flips the flag on the item before the request, and publishes the new status with the
            // completion flag false. A null favoriteCid is published as an empty string.
            boolean favorite = !item.isFavorite;
            item.isFavorite = favorite;
            String name = item.favoriteCid;
            favoriteStatus.i(new FavoriteStatus(favorite, name == null ? "" : name, false));
            NewspaperSubscriptions np = newspaperSubscriptions;
            AuthFlow.AuthState currentRequest = this.currentRequest;
            // Kept in loadSubscription so the next toggle or clear() can dispose it.
            loadSubscription = np.updateMembership(currentRequest != null ? currentRequest.service : null,
                    item, item.isFavorite)
                    .subscribeOn(BackgroundSchedulers.IO)
                    .doOnError(new Consumer() {
                        @Override
                        public void accept(Object error) {
                            // On failure, republishes the item's current flag and shows the server
                            // error text.
                            String favoriteName = item.favoriteCid;
                            favoriteStatus.i(new FavoriteStatus(item.isFavorite, favoriteName == null ? "" : favoriteName, false));
                            errorMessage.i(app.getResources().getString(R.string.error_contacting_server));
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public final void run() {
                            // On success, republishes the same status with the completion flag
                            // true.
                            String favoriteName = item.favoriteCid;
                            favoriteStatus.i(new FavoriteStatus(item.isFavorite, favoriteName == null ? "" : favoriteName, true));
                        }
                    })
                    .subscribe();
        }
    }

    public final Service getServiceOrDefault() {
        Service current = service;
        return current == null ? ServiceLocator.getInstance().getServiceManager().getActiveService(null) : current;
    }

    @Override
    public String getQuery() {
        return query;
    }

    /**
     * Builds a fresh request state for cid. The selected or default service must be non-null,
     * because its status is read directly. A cached subscription status is reused, and it is
     * fetched only when absent.
     */
    public final void loadNewspaper(final String cid) {
        AuthFlow.AuthState state = new AuthFlow.AuthState();
        state.cid = cid;
        Service selected = serviceChanges.d();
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
        subscriptions.add(SubscriptionRepository.isAccountActive(svc)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new AccountStatusConsumer<>(this, svc), DefaultCallbacks.ON_ERROR)
        );
        // Assigned after the state is fully built. Callbacks that captured the previous state keep
        // changing that old object, not this one.
        currentRequest = state;
    }

    /**
     * Each call adds a new set of event, bundle, issue and hotzone subscriptions to subscriptions,
     * and registers another service observer. Only clear() removes them.
     */
    public final void setupSubscriptions(final String cid) {
        tracker = new IssuesTracker(cid, getRepository());

        LatestIssuesRepository repo = getRepository();
        Service svc = getServiceOrDefault();
        // The key is (service, cid). loadMore() builds the same key, so its next page reaches this
        // subject.
        latestIssuesSubject = repo.getLatestIssues(new Pair<>(svc, cid));

        subscriptions.add(EventBus.instance.observe(CatalogItems.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        refreshIssues(PublicationDetailsViewModel.this, cid);
                    }
                }));

        subscriptions.add(EventBus.instance.observe(AuthFlow.AuthEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        updateService(PublicationDetailsViewModel.this);
                    }
                }));

        subscriptions.add(EventBus.instance.observe(ServicePair.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        // Service, authorization and load events all rebuild the request, recheck
                        // subscription status and refresh the favorite flag, in that order.
                        loadNewspaper(cid);
                        updateService(PublicationDetailsViewModel.this);
                        updateFavoriteUi();
                    }
                }));

        subscriptions.add(EventBus.instance.observe(ServiceState.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) {
                        loadNewspaper(cid);
                        updateService(PublicationDetailsViewModel.this);
                        updateFavoriteUi();
                    }
                }));

        subscriptions.add(EventBus.instance.observe(LoadEvent.class)
                .observeOn(MainThreadScheduler.get())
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
                            // Raises loadingState only when sections finish successfully while
                            // hasPendingUpdate is set.
                            if (CommonExtensionsKt.isSuccess((Resource) value)
                                    && PublicationDetailsViewModel.this.hasPendingUpdate.get()) {
                                PublicationDetailsViewModel.this.loadingState.i(Boolean.TRUE);
                            }
                        }
                    },
                    DefaultCallbacks.ON_ERROR, DefaultCallbacks.EMPTY_ACTION, DefaultCallbacks.EMPTY_CONSUMER)
            );
        }

        subscriptions.add(latestIssuesSubject.observeOn(MainThreadScheduler.get())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        issuesLive.l((Resource<List<CatalogItem>>) value);
                    }
                },
                DefaultCallbacks.ON_ERROR,
                DefaultCallbacks.EMPTY_ACTION,
                DefaultCallbacks.EMPTY_CONSUMER)
        );

        // refreshIssues runs on the main thread only after ServiceUrlAction completes on the
        // computation scheduler.
        subscriptions.add(new ActionCompletable(new ServiceUrlAction(this))
                .subscribeOn(BackgroundSchedulers.COMPUTATION)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        refreshIssues(PublicationDetailsViewModel.this, cid);
                    }
                }));

        if (ServiceLocator.getInstance().getAppConfig().general.hotzonesEnabled) {
            HotzoneController hz = ServiceLocator.getInstance().getHotzoneController();
            subscriptions.add(hz.addSponsorshipListener(sponsorshipListener));
        }

        // Builds the first request before observing service changes, so updateFavoriteUi has a
        // state to read.
        loadNewspaper(cid);
        updateFavoriteUi();

        // The last service seen by the observer, so repeated values are ignored
        final Service[] lastService = {getServiceOrDefault()};

        // Each service different from the last one seen is saved as the preferred service for this
        // cid under "Order-PreferService-" plus the cid, and then the screen reloads. Emitted
        // services must be non-null, because serviceId is read from them.
        serviceObserver = new androidx.lifecycle.s_2() {
            @Override
            public void a(Object value) {
                Service changed = (Service) value;
                if (!Objects.equals(changed, lastService[0])) {
                    lastService[0] = changed;
                    ServiceLocator.getInstance().getUserSettings().preferences.edit()
                            .putLong("Order-PreferService-" + cid, changed.serviceId)
                            .apply();
                    loadNewspaper(cid);
                    updateService(PublicationDetailsViewModel.this);
                    updateFavoriteUi();
                }
            }
        };
        serviceChanges.f(serviceObserver);
    }

    @Override
    public androidx.lifecycle.r_2<Service> getSelectedService() {
        return serviceLive;
    }

    /**
     * Returns an empty list when sections are hidden. Otherwise loads the supplements or regional
     * editions of item. A null sectionType fails at the switch.
     */
    public final SingleValue<List<HubItem.Newspaper>> loadHubItems(final CatalogItem item, final SectionType sectionType) {
        if (hideSections) {
            return new JustSingle<>(Collections.emptyList());
        }

        final NewspaperFilter filter = NewspaperFiltersKt.createDefault();
        final boolean regional;
        switch (sectionType) {
            case SUPPLEMENTS:
                filter.parentItem = item;
                regional = false;
                break;
            case REGIONAL_EDITIONS:
                filter.parentForEditions = item;
                regional = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The filter is bound to the item's own service only when that name resolves to a known
        // service.
        if (item.getServiceName() != null) {
            Service itemService = ServiceLocator.getInstance().getServiceManager().findByName(item.getServiceName());
            if (itemService != null) {
                filter.setService(itemService);
            }
        }

        filter.fillCountries = true;
        filter.setSortType(appConfig.catalog.orderSortEnabled ? NewspaperFilter.SortType.Order : NewspaperFilter.SortType.Rate);

        return ServiceLocator.getInstance().getCatalog().loadNewspapers(filter)
                .map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        List newspapers = (List) value;
                        Comparator comparator;
                        // The global sortByName setting overrides supplementsSort. Default also
                        // sorts by name. Date sorts by date. Any other value sorts by rank, then
                        // by name.
                        if (ServiceLocator.getInstance().getAppConfig().ordering.sortByName) {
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
                        // Sorts a copy, so the list returned by the catalog is not reordered.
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
                            result.add(new HubItem.Newspaper((CatalogItem) newspaper, true, regional, false, false, 16, null));
                        }
                        return result;
                    }
                })
                .onErrorReturn(new Function() {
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
     * Runs action once, after the merged sections and cache first report success. Without a bundle
     * manager it runs immediately, on the caller's thread.
     */
    public final void whenReady(final Function0<Unit> action) {
        BundleManager manager = bundleManager;
        if (manager != null) {
            // Drops any earlier wait, so an action from a previous call that has not yet run never
            // runs.
            reloadSubscriptions.clear();

            // Cleared once the action has run, so it runs a single time
            final Function0[] pending = {action};
            manager.refresh();

            ValueSubject sections = manager.sectionsSubject;
            ValueSubject cache = manager.cacheSubject;
            reloadSubscriptions.add(Stream.combineLatest(sections, cache, new Combiner() {
                        @Override
                        public Object combine(Object first, Object second) {
                            return CommonExtensionsKt.merge((Resource) first, (Resource) second);
                        }
                    })
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            if (CommonExtensionsKt.isSuccess((Resource) value)) {
                                Function0 next = pending[0];
                                if (next != null) {
                                    next.invoke();
                                }
                                // Cleared after the first success, so later successful emissions
                                // do nothing.
                                pending[0] = null;
                            }
                        }
                    }, DefaultCallbacks.ON_ERROR, DefaultCallbacks.EMPTY_ACTION, DefaultCallbacks.EMPTY_CONSUMER));
        } else {
            action.invoke();
        }
    }

    /**
     * Only a non-empty Success is used. The first item's cid replaces cid and drives
     * setupSubscriptions. Idle, error and empty results leave state unchanged.
     */
    public final void handleIssues(Resource<List<CatalogItem>> result) {
        if (result instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) result;
            Collection value = (Collection) success.data;
            if (value != null && !value.isEmpty()) {
                String firstCid = ((CatalogItem) ((List) success.data).get(0)).cid;
                cid = firstCid;
                setupSubscriptions(firstCid);
            }
        }
    }

    @Override
    public void clearResults() {
        Service svc = getServiceOrDefault();
        if (svc != null && CommonExtensionsKt.canLoad(statusMessage.d()) && showOnlineStories) {
            String cid = this.cid;
            subscriptions.add(CatalogRequests.fetchProfile(svc, cid)
                    .map(ValueExtractor.instance)
                    .doOnSuccess(new FavoriteObserver<>(this))
                    .flatMap(new ProfileCollectionsLoader<>(svc))
                    .subscribeOn(BackgroundSchedulers.IO)
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new StringResultConsumer<>(this),
                            new ErrorResultConsumer<>(this)));
        }
    }

    public final void updateFavoriteUi() {
        AuthFlow.AuthState state = currentRequest;
        if (state != null) {
            isFavorite.i(state.favorite);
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
    public IssuesTracker getTracker() {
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

    @Override
    public void loadMore() {
        Service svc = getServiceOrDefault();
        String cid = this.cid;
        Pair<Service, String> key = new Pair<>(svc, cid);
        getRepository().loadNext(key);
    }

    @Override
    public androidx.lifecycle.r_2<Service> getServiceState() {
        return serviceChanges;
    }

    /**
     * With a known cid, subscriptions are set up directly. Otherwise, latest issue dates are
     * loaded for the active service, and a non-null result returned synchronously is handled at
     * once. With no active service, nothing happens.
     */
    @Override
    public void refresh() {
        String current = cid;
        if (current != null) {
            setupSubscriptions(current);
        } else {
            Service svc = ServiceLocator.getInstance().getServiceManager().getActiveService(null);
            if (svc != null) {
                NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
                filter.setSortType(NewspaperFilter.SortType.Date);
                filter.setService(svc);
                filter.setTitle(filter.title);
                filter.setPath(svc.getName());
                filter.skipSupplementsSelection = true;
                Resource<List<CatalogItem>> result = new IssueDatesLoader()
                        .load(filter, new LatestIssuesCallback(this));
                if (result != null) {
                    handleIssues(result);
                }
            }
        }
    }

    /**
     * Updates the favorite flag optimistically and marks saving. On error it restores the previous
     * flag and shows the message.
     */
    @Override
    public void setCompact(final boolean value) {
        Collection data = supplements.d();
        // Captured before the request, so the success branch uses the supplement count as it was
        // when the follow started.
        final boolean hasSupplements = !(data == null || data.isEmpty());
        isSaving.i(Boolean.TRUE);

        final AuthFlow.AuthState state = currentRequest;
        if (state != null) {
            state.favorite = value;
            updateFavoriteUi();
            // The second argument is true only when unfollowing a publication that has
            // supplements.
            AccountFlow.updateFollowing(state.cid, !value && hasSupplements, state.favorite, false, state.service,
                    new AccountFlow.Callback() {
                        @Override
                        public void onError(String status) {
                            isSaving.i(Boolean.FALSE);
                            state.favorite = !value;
                            updateFavoriteUi();
                            errorMessage.i(status);
                        }

                        @Override
                        public void onSuccess() {
                            isSaving.i(Boolean.FALSE);
                            // After a successful follow, searchStarted fires if supplements exist,
                            // and showError fires otherwise. Nothing fires after an unfollow.
                            if (value) {
                                if (hasSupplements) {
                                    searchStarted.i(Boolean.TRUE);
                                } else {
                                    showError.i(Boolean.TRUE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public androidx.lifecycle.r_2<Boolean> getLoading() {
        return loadingState;
    }

    public final LatestIssuesRepository getRepository() {
        return (LatestIssuesRepository) repositoryLazy.getValue();
    }

    public enum SectionType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }
}
