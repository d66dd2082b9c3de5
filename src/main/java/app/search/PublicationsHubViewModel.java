/*
 * Drives the publications hub screen. It turns a section configuration into an ordered list of
 * HubItemView rows and publishes it through LiveData, along with filter-panel, dialog, navigation,
 * refresh and service state. The constructor subscribes to the app event bus and the hotzone
 * controller, and runs category loading on an io thread to fill categories, countries, languages
 * and common filters. updateHub reads what the loaders have cached, registers completion callbacks
 * with them, and stops at the first section still loading, so the list grows over several passes.
 * Every subscription goes into one CompositeDisposable, which clearAll empties along with the
 * loaders' state.
 */
package app.search;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.Mode;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.evsanor.pressreader.android.publications.model.Type;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import ads.AdItem;
import ads.HubPosition;
import ads.HubLocation;
import ads.AdManager;
import app.api.CatalogApi;
import app.api.FeaturedContentMoshi;
import app.api.JsonResponseParser;
import app.api.ImageUrlProvider;
import kotlin.jvm.internal.Intrinsics;
import app.api.SubscriptionRepository;
import kotlin.collections.CollectionsKt;
import app.catalog4.GenreViewContract;
import app.catalog4.GenreViewModel;
import app.bus.EventBus;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.NewspaperFiltersKt;
import app.newspaper.ResourceStateCallsKt;
import app.newspaper.ReaderActivity;
import app.di.AppComponent2;
import dates.DateFormats;
import app.events.AccountEvent;
import app.events.CatalogListing;
import app.events.DownloadsEvent;
import app.events.FavoritesEvent;
import app.events.HotzoneEvent;
import app.events.RecentlyReadEvent;
import app.events.ServiceEvent;
import app.events.SettingsEvent;
import app.events.SubscriptionEvent;
import app.filters.CommonFilter;
import app.filters.CommonFiltersBuilder;
import app.filters.CommonFiltersProvider;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import vc.HotzoneController;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import app.loaders.CategoriesLoader;
import app.loaders.FeaturedContentCallable;
import app.loaders.FeaturedContentErrorHandler;
import app.loaders.FeaturedContentListMapper;
import app.loaders.FeaturedContentLoader;
import app.loaders.FeaturedContentResponseMapper;
import app.loaders.FeaturedContentSuccessHandler;
import app.loaders.FeaturedPublicationsErrorHandler;
import app.loaders.FeaturedPublicationsMapper;
import app.loaders.FeaturedPublicationsSuccessHandler;
import app.search2.LatestIssuesRepository;
import app.search2.CatalogRepository;
import logging.Logger;
import app.model.AccountInfo;
import app.service.Resource;
import app.service.ServiceReachabilityManager;
import app.service.SettingsLookup;
import app.filters.FilterBase;
import app.messages.NewspaperHelper;
import issue.open.NewspaperLauncher;
import urls.ResourceUrl;
import app.nav.ViewNavigator;
import app.catalog5.ServiceProvider;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.sponsorship.Sponsorship;
import kotlin.LazyKt;

import androidx.core.content.ContextCompat;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableConcatArray;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromObservable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableDoOnEach;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * Implements both HomeStateSource and HubScreen; several HubScreen getters near the end return the
 * same LiveData objects as the hub's own getters under other names.
 */
public final class PublicationsHubViewModel extends AndroidViewModel implements HomeStateSource, HubScreen {
    /**
     * Last Recommended row that was built. It survives between updateHub passes, so a pass whose
     * newspaper cache is empty still shows the previous row; only an error state with no cached
     * newspapers sets it back to null.
     */
    public HubItemView.FeaturedPublications featuredPublications;
    /**
     * Becomes true in loadCategories when any service's account grants hotspot access or the
     * hotzone is active; the shown code never sets it back to false. loadCategories reads it once
     * per call, to build the common filters.
     */
    public boolean hotzoneAvailable;
    public String selectedId;
    /**
     * Cleared by dismissDialog together with the showDialog value.
     */
    public boolean dialogShown;
    public final GenreViewModel booksViewModel;
    /**
     * In OEM mode, true selects the OEM home configuration in updateHub instead of the OEM
     * explorer configuration.
     */
    public final boolean oemHome;
    /**
     * Starts Idle; loadCategories replaces it with Success only when the filter list is non-empty.
     * The CommonFilterButtons section reads both its value and its loading state.
     */
    public Resource<List<CommonFilter>> commonFilters;
    /**
     * Countries and languages are refilled by loadCategories with clear-then-addAll. The same list
     * objects go into every FilterData, so an earlier FilterData also shows later contents.
     */
    public final List<Country> countries;
    public final List<Language> languages;
    public final CategoriesLoader categoriesLoader;
    public final CatalogRepository newspapersLoader;
    public final FeaturedContentLoader featuredContentLoader;
    public final LatestIssuesRepository latestIssuesLoader;
    /**
     * Resolved on the first getValue through ServiceSupplier, and cast to CatalogRepository
     * wherever it is used, so the catalog provider is looked up once per view model.
     */
    public final Lazy catalogRepository;
    /**
     * Holds every subscription of this view model and of its event handlers. clear disposes them
     * all but leaves the container usable, so later add calls still take effect.
     */
    public final CompositeDisposable disposables;
    public final MutableLiveData<FilterBase> navigation;
    public final MutableLiveData<FilterData> filterPanel;
    /**
     * The published hub list. Cached with a null value means "still loading, nothing to show";
     * Success carries the built rows; Failure carries the server error message. updateHub sets it
     * with setValue, so it has to run on the main thread.
     */
    public final MutableLiveData<Resource<List<HubItemView<?>>>> hubItems;
    public final MutableLiveData<Boolean> showProgress;
    public final MutableLiveData<Boolean> showDialog;
    /**
     * updateHub posts null here at the start of each pass; insertGiftBanner reads the current
     * value and treats null as false. postValue is delivered later on the main thread, so the read
     * in the same pass can still see the earlier value.
     */
    public final MutableLiveData<Boolean> shouldRequestPermissionForGiftBanner;
    public final MutableLiveData<Service> selectedService;
    public final HotzoneController.StatusListener hotzoneStatusListener;
    public final ViewNavigator navigator;
    /**
     * Guards refreshCatalog against starting a second refresh while one is marked as running. It
     * is posted TRUE when a refresh starts and FALSE when it ends.
     */
    public final MutableLiveData<Boolean> refreshing;
    /**
     * Read once from the hub settings at construction, so changing the setting later does not
     * affect rows built by this instance.
     */
    public final boolean showSubtitles;

    public PublicationsHubViewModel(Application application, GenreViewModel booksViewModel, boolean oemHome) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(booksViewModel, "booksViewModel");
        this.booksViewModel = booksViewModel;
        this.oemHome = oemHome;
        commonFilters = new Resource.Idle<>();
        countries = new ArrayList<>();
        languages = new ArrayList<>();
        categoriesLoader = new CategoriesLoader();
        newspapersLoader = new CatalogRepository();
        featuredContentLoader = new FeaturedContentLoader();
        // The issues count comes from an integer resource, so different screen configurations can
        // use different counts; the other two arguments are passed as they stand.
        latestIssuesLoader = new LatestIssuesRepository(application.getResources()
                .getInteger(com.evsanor.lnc.android.R.integer.publications_latest_issues_count), 0, 2);
        catalogRepository = LazyKt.lazy(ServiceSupplier.INSTANCE);
        disposables = new CompositeDisposable();
        navigation = new MutableLiveData<>();
        filterPanel = new MutableLiveData<>();
        hubItems = new MutableLiveData<>();
        showProgress = new MutableLiveData<>();
        showDialog = new MutableLiveData<>();
        shouldRequestPermissionForGiftBanner = new MutableLiveData<>();
        selectedService = new MutableLiveData<>();
        // These three calls only check that the component is not null and throw if it is; their
        // results are not kept.
        Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
        Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
        Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
        // Created here but subscribed only at the end of the constructor, after all event streams
        // are in place.
        hotzoneStatusListener = new SearchControllerTask(this);
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        navigator = locator.getNavigationController();
        refreshing = new MutableLiveData<>();
        showSubtitles = AppComponent2.getInstance().getConfig().hubSettings.showSubtitles;
        // Set before any subscription, so the screen first sees the loading state (Cached with no
        // value) rather than no value at all.
        hubItems.setValue(new Resource.Cached<>(null, false));
        // Catalog listing events are buffered rather than dropped when the consumer falls behind.
        // CatalogRefreshObserver runs for each event on an io thread inside FlowableDoOnEach.
        // observeOn then moves the event to the main thread for ItemChangeObserver. The error,
        // complete and after-terminate actions do nothing.
        Flowable catalogEvents = EventBus.INSTANCE.listen(CatalogListing.class).toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
        Scheduler io = Schedulers.io();
        Flowable catalogEventsOnIo = catalogEvents.subscribeOn(io);
        CatalogRefreshObserver preprocessor = new CatalogRefreshObserver<>(this);
        Consumer onError = Functions.emptyConsumer();
        Action onComplete;
        Action onAfterTerminate = onComplete = Functions.EMPTY_ACTION;
        disposables.add(new FlowableDoOnEach<>(catalogEventsOnIo, preprocessor, onError, onComplete, onAfterTerminate)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ItemChangeObserver<>(this)));
        // The remaining bus events are delivered on the main thread, so their handlers can touch
        // LiveData directly.
        disposables.add(EventBus.INSTANCE.listen(FavoritesEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoritesEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(DownloadsEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadsEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(ServiceEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(AccountEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountEventHandler<>(this)));
        // RefreshTask runs inside a Completable on an io thread because category work blocks on
        // network and repository calls. CategoriesLoadedAction then runs on the main thread. Any
        // error is swallowed by the empty consumer, so a failed load leaves the previous state in
        // place.
        RefreshTask loadCategoriesAction = new RefreshTask(this);
        disposables.add(new CompletableFromAction(loadCategoriesAction).subscribeOn(io)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CategoriesLoadedAction(this), Functions.emptyConsumer()));
        disposables.add(EventBus.INSTANCE.listen(SettingsEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SettingsEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(RecentlyReadEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentlyReadEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(HotzoneEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HotzoneEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(SubscriptionEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriptionEventHandler<>(this)));
        disposables.add(EventBus.INSTANCE.listen(MyLibrary.UpdatedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LibraryEventHandler<>(this)));
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // The hotzone subscription sits in the same container, so clearAll also stops status
        // updates.
        disposables.add(serviceLocator.getHotzoneController().subscribe(hotzoneStatusListener));
    }

    /**
     * Blocking work for the filter panel and category data. It calls blockingGet and repository
     * methods directly, so it must run off the main thread, and for the same reason it publishes
     * with postValue. The steps run in this order: image URL and categories, countries and
     * languages, hotzone availability from every service, common filters, and finally the panel's
     * FilterData. The common filters depend on the hotzone flag computed just before them.
     */
    public static final void loadCategories(PublicationsHubViewModel viewModel) {
        Objects.requireNonNull(viewModel);
        Logger.debug("PublicationsHubVM", "loadCategories 1");
        CategoriesLoader loader = viewModel.categoriesLoader;
        // The images URL is fetched synchronously, and only when the loader has a service;
        // otherwise the previous value stays.
        if (loader.getService() != null) {
            loader.imagesUrl = (String) ImageUrlProvider.fetchImagesUrl(loader.getService()).blockingGet();
        }
        AppConfig config = AppComponent2.getInstance().getConfig();
        boolean allCids;
        // Supplements are kept only in OEM mode with settings enabled, when the first section of
        // the OEM explorer configuration filters on CidFilter.All. In every other case, for
        // example the default configuration, allCids is false and supplements are skipped when
        // reading categories.
        if (config.appMode.oem && config.settings.isEnabled) {
            Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_explorer().getItems());
            allCids = (section != null ? section.getCidFilter() : null) instanceof CidFilter.All;
        } else {
            allCids = false;
        }
        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
        // The filter's skipSupplements field and its selection flag get the same value.
        filter.setSkipSupplementsSelection(filter.skipSupplements = !allCids);
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        List<Category> categories;
        List categoryList = categories = locator.getFilterRepository().getCategories(filter, false, false);
        // An empty category list leaves the loader's previous state untouched instead of storing
        // an empty Success.
        if (!((ArrayList) categories).isEmpty()) {
            loader.categories = new Resource.Success<>(categoryList, false);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 2");
        NewspaperFilter serviceFilter = NewspaperFiltersKt.createAllFilter();
        Service service = viewModel.getCurrentService();
        // Only a hotspot service narrows the country and language lists to that service; for any
        // other service, or none, the lists cover the whole catalog.
        if (service != null && service.hotSpot) {
            serviceFilter.setService(service);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 3");
        viewModel.countries.clear();
        viewModel.countries.addAll(((CatalogRepository) viewModel.catalogRepository.getValue()).getCountries(serviceFilter));
        viewModel.languages.clear();
        viewModel.languages.addAll(((CatalogRepository) viewModel.catalogRepository.getValue()).getLanguages(serviceFilter));
        Logger.debug("PublicationsHubVM", "loadCategories 4");
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // Each service contributes to hotzoneAvailable through its own account info or, when that
        // is null, the account info from SubscriptionRepository. An account-active check is also
        // started for each service: ServiceFailureHandler gets the result on the main thread, and
        // errors are ignored. Every call adds one such subscription per service.
        for (Service linkedService : (ArrayList<Service>) (ArrayList) serviceLocator.getServiceManager().getAllServices()) {
            AccountInfo accountInfo = linkedService.accountInfo;
            if (accountInfo == null) {
                accountInfo = SubscriptionRepository.getAccountInfo(linkedService);
            }
            if (accountInfo != null && accountInfo.hotSpotAccess) {
                viewModel.hotzoneAvailable = true;
            }
            viewModel.disposables.add(SubscriptionRepository.isAccountActive(linkedService)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServiceFailureHandler<>(viewModel, linkedService), Functions.emptyConsumer()));
        }
        Logger.debug("PublicationsHubVM", "loadCategories 5");
        // An active hotzone sets the flag true even when no account grants hotspot access.
        if (viewModel.isHotzoneActive()) {
            viewModel.hotzoneAvailable = true;
        }
        Logger.debug("PublicationsHubVM", "loadCategories 6");
        CommonFiltersProvider provider = CommonFiltersProvider.getInstance();
        boolean hotzone = viewModel.hotzoneAvailable;
        ArrayList filters;
        // Access to the provider's cache is synchronized on the cache itself. A missing or empty
        // entry is rebuilt and stored under serviceFilter; if storing throws
        // IllegalStateException, the key is removed so a later call rebuilds it. The key is
        // serviceFilter alone, so the hotzone flag shapes only a list built on a miss. A new
        // ArrayList is made under the lock, so the caller does not hold the cached list object.
        synchronized (provider.cache) {
            List cached = provider.cache.get(serviceFilter);
            if (cached == null || cached.isEmpty()) {
                cached = CommonFiltersBuilder.build(hotzone, serviceFilter, provider.config);
                try {
                    provider.cache.put(serviceFilter, cached);
                } catch (IllegalStateException e) {
                    provider.cache.remove(serviceFilter);
                }
            }
            filters = new ArrayList<>(cached);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 7");
        // An empty filter list leaves commonFilters as it was, Idle on the first run.
        if (filters.size() > 0) {
            viewModel.commonFilters = new Resource.Success<>(filters, false);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 8");
        // Categories fall back to an empty list when the loader has no value yet. The fourth
        // FilterData argument is passed as null.
        List<Category> loadedCategories = viewModel.categoriesLoader.categories.getValue();
        List panelCategories = loadedCategories == null ? EmptyList.INSTANCE : loadedCategories;
        viewModel.filterPanel.postValue(new FilterData(panelCategories, viewModel.countries, viewModel.languages, null, filters));
        Logger.debug("PublicationsHubVM", "loadCategories 9");
    }

    @Override
    public GenreViewContract getBooksModel() {
        return booksViewModel;
    }

    @Override
    public LiveData getIsRefreshing() {
        return refreshing;
    }

    @Override
    public MutableLiveData<Boolean> getShouldRequestPermissionForGiftBanner() {
        return shouldRequestPermissionForGiftBanner;
    }

    @Override
    public void refreshCatalog() {
        // Returns early while a previous refresh is marked as running. The flag is set with
        // postValue and reset only in the final action below.
        Boolean current = refreshing.getValue();
        Boolean refreshingNow = Boolean.TRUE;
        if (Intrinsics.areEqual(current, refreshingNow)) {
            return;
        }
        refreshing.postValue(refreshingNow);
        CompositeDisposable compositeDisposable = disposables;
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        ServiceReachabilityManager reachability = locator.getServiceReachability();
        Intrinsics.checkNotNullExpressionValue(reachability, "ServiceLocator.getInstance().serviceReachability");
        // Only services the reachability manager reports as reachable are reloaded. flatMap
        // subscribes each ServiceReloadCallable on an io thread, so the reloads run in parallel.
        // CompletableFromObservable completes when all of them have finished and ignores their
        // results.
        List services = reachability.getReachable();
        Observable reloads = new ObservableFromIterable<>(services).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                Service service = (Service) o;
                Intrinsics.checkNotNullParameter(service, "service");
                ServiceReloadCallable callable = new ServiceReloadCallable<>(this, service);
                return new ObservableFromCallable<>(callable).subscribeOn(Schedulers.io());
            }
        });
        CompletableFromObservable reloadAll = new CompletableFromObservable<>(reloads);
        // Runs only after every reload has completed. It refreshes the hotzone status and, when
        // books are enabled, resets the books model by posting it to its own navigator and posting
        // an empty query.
        Action afterReload = new Action() {
            @Override
            public final void run() {
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                serviceLocator.getHotzoneController().refresh();
                PublicationsHubViewModel viewModel = PublicationsHubViewModel.this;
                if (viewModel.isBooksEnabled()) {
                    GenreViewModel books = viewModel.booksViewModel;
                    books.navigatorLiveData.postValue(books);
                    books.queryLiveData.postValue("");
                }
            }
        };
        // The concatenation makes afterReload wait for reloadAll. If a reload fails, afterReload
        // is skipped and onErrorComplete turns the error into completion. The final action
        // therefore still sets refreshing back to FALSE, unless clearAll disposed the chain first.
        CompletableSource[] steps = {reloadAll, new CompletableFromAction(afterReload)};
        compositeDisposable.add(new CompletableConcatArray(steps).subscribeOn(Schedulers.io()).onErrorComplete().subscribe(new Action() {
            @Override
            public final void run() {
                PublicationsHubViewModel.this.refreshing.postValue(Boolean.FALSE);
            }
        }));
    }

    @Override
    public MutableLiveData<FilterBase> getNavigation() {
        return navigation;
    }

    @Override
    public void dismissDialog() {
        // Hides the dialog, then queues a full rebuild of the hub through reloadHub.
        dialogShown = false;
        showDialog.postValue(Boolean.FALSE);
        reloadHub();
    }

    @Override
    public void onCleared() {
        // Lifecycle end of the view model. All cleanup lives in clearAll, so HubScreen callers can
        // run the same cleanup directly.
        clearAll();
    }

    @Override
    public void clearAll() {
        // Disposing the container stops every event-bus, hotzone and request subscription made
        // through it. After this the view model reacts to no events. The loaders are then put back
        // in their initial state: categories return to Idle with loaded false, and the featured
        // content loader is reset after its own requests are disposed.
        disposables.clear();
        newspapersLoader.clear();
        latestIssuesLoader.clearCaches();
        CategoriesLoader loader = categoriesLoader;
        loader.disposables.clear();
        loader.categories = new Resource.Idle<>();
        loader.loaded = false;
        FeaturedContentLoader contentLoader = this.featuredContentLoader;
        contentLoader.disposables.clear();
        contentLoader.reset();
    }

    @Override
    public void openRegion(int documentId, ReaderActivity owner) {
        // Requests a single document from the featured loader's service; for example, id 42 gives
        // the path catalog/v1/documents/42. The service must be set or checkNotNull throws. The
        // response is parsed with the shared Moshi adapter. The reader opens on the main thread
        // only when a document arrives; an error result opens nothing.
        FeaturedContentLoader loader = this.featuredContentLoader;
        CatalogApi api = loader.api;
        Service service = loader.getService();
        Intrinsics.checkNotNull(service);
        Objects.requireNonNull(api);
        ApiRequest request = new ApiRequest(service, "catalog/v1/documents/" + documentId);
        JsonAdapter adapter = FeaturedContentMoshi.moshi.adapter(Document.class);
        Disposable disposable = request.execute().map(new JsonResponseParser<>(adapter)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer() {
            @Override
            public void accept(Object result, Object error) {
                Document document = (Document) result;
                Throwable throwable = (Throwable) error;
                if (document != null) {
                    NewspaperLauncher.openDocument(owner, document);
                }
            }
        });
        disposables.add(disposable);
    }

    public final void insertGiftBanner(List<HubItemView<?>> list, TrialEligibilityResponse offer, TrialEligibilityResponse secondaryOffer) {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication<Application>()");
        // Location counts as granted below API 23, where permissions are granted at install, or
        // when the permission check returns 0, the granted value.
        boolean locationGranted = Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(application, "android.permission.ACCESS_FINE_LOCATION") == 0;
        Boolean value = shouldRequestPermissionForGiftBanner.getValue();
        if (value == null) {
            value = Boolean.FALSE;
        }
        Intrinsics.checkNotNullExpressionValue(value, "shouldRequestPermissionF\u2026GiftBanner.value ?: false");
        boolean booleanValue = value;
        // The banner goes in at index 4 only when the list already has at least five rows. With
        // five rows it lands between the fourth and fifth; with four rows nothing is inserted. An
        // empty banner list adds nothing.
        if (4 < list.size()) {
            List<HubItem> banners = HubItem.Companion.buildBannerList(locationGranted, booleanValue, null, null);
            if (!banners.isEmpty()) {
                list.add(4, new HubItemView.BannerSection(banners));
            }
        }
    }

    /**
     * Adds a header and a row for one filter and returns whether that filter's newspaper load is
     * in progress; a true result makes updateHub stop. The filter is given the service before
     * anything else, so the lookup in getNewspapers uses the same key as the load. With no
     * service, nothing is loaded or added.
     */
    public final boolean addPublications(List<HubItemView<?>> list, NewspaperFilter filter, Section section, Service service) {
        Resource<List<CatalogItem>> state;
        if (service != null) {
            filter.setService(service);
            final class NewspapersLoadedCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o) {
                    Intrinsics.checkNotNullParameter((Resource) o, "it");
                    PublicationsHubViewModel.this.updateHub();
                    return Unit.INSTANCE;
                }

                public NewspapersLoadedCallback() {
                    super(1);
                }
            }
            // Returns the current load state for the filter, and hands the loader a callback that
            // calls updateHub when invoked. Rows are built only from what is already cached.
            state = newspapersLoader.loadNewspapers(filter, new NewspapersLoadedCallback());
            List<HubItem.Newspaper> newspapers = getNewspapers(filter);
            if (!newspapers.isEmpty()) {
                if (section.getShow_title()) {
                    Application application = getApplication();
                    Intrinsics.checkNotNullExpressionValue(application, "getApplication<Application>()");
                    int columnCount = application.getResources()
                            .getInteger(com.evsanor.lnc.android.R.integer.publications_column_count);
                    boolean seeAll = section.getSeeAll();
                    int empty = 0;
                    // See all appears only when the section allows it and there are more
                    // newspapers than one full row plus one. With a column count of 3, five
                    // newspapers show it and four do not.
                    boolean showSeeAll = seeAll && newspapers.size() > columnCount + 1;
                    HubItem.NewspaperFilter hubFilter = new HubItem.NewspaperFilter(filter);
                    String headerTitle = filter.getTitle();
                    String titleResKey = section.getTitle_res_key();
                    // Title precedence: a non-empty resource key wins. A fixed prefix is stripped
                    // from it before it is looked up as a string resource in the app package. If
                    // that lookup finds nothing, the filter's own title stays and the section's
                    // plain title is not consulted. Only when there is no resource key does a
                    // non-empty section title replace the filter title.
                    if (titleResKey != null && (titleResKey.length() > 0 ? 1 : 0) == 1) {
                        String resKey = section.getTitle_res_key();
                        Intrinsics.checkNotNull(resKey);
                        String resName = StringsKt.startsWith(resKey, "PR.Android.", false)
                                ? StringsKt.removePrefix(resKey, "PR.Android.") : resKey;
                        Application app = getApplication();
                        Intrinsics.checkNotNullExpressionValue(app, "getApplication<Application>()");
                        SimpleDateFormat dateFormat = DateFormats.DEFAULT;
                        int identifier = app.getResources().getIdentifier(resName, "string", app.getPackageName());
                        if (identifier != 0) {
                            headerTitle = app.getResources().getString(identifier);
                        }
                        Intrinsics.checkNotNullExpressionValue(headerTitle, "if (resKeyId != 0) {\n   \u2026erTitle\n                }");
                    } else {
                        String title = section.getTitle();
                        if (title != null && (title.length() > 0 ? 1 : empty) == 1) {
                            headerTitle = section.getTitle();
                            Intrinsics.checkNotNull(headerTitle);
                        }
                    }
                    list.add(new HubItemView.PublicationsHeader(hubFilter, headerTitle, showSeeAll));
                }
                // Grid mode builds a grid row; every other mode builds a section row.
                if (section.getMode() == Mode.Grid) {
                    boolean subtitles = showSubtitles;
                    list.add(new HubItemView.PublicationsGrid(newspapers, subtitles, filter));
                } else {
                    boolean subtitles = showSubtitles;
                    list.add(new HubItemView.PublicationsSection(newspapers, subtitles, filter));
                }
            }
        } else {
            state = null;
        }
        return ResourceStateCallsKt.isLoading(state);
    }

    public final boolean addLatestIssues(List<HubItemView<?>> list, String cid, Section section, Service service) {
        boolean noSeeAll = false;
        // Without a service nothing is loaded, and the section counts as finished.
        if (service == null) {
            return false;
        }
        // Issues are cached per service and cid pair, so the same cid under two services has two
        // entries.
        Pair key = new Pair<>(service, cid);
        final class IssuesLoadedCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Intrinsics.checkNotNullParameter((Resource) o, "it");
                PublicationsHubViewModel.this.updateHub();
                return Unit.INSTANCE;
            }

            public IssuesLoadedCallback() {
                super(1);
            }
        }
        Resource<List<CatalogItem>> state = latestIssuesLoader.getOrLoadIssues(key, new IssuesLoadedCallback());
        List issues;
        // A missing state, or a state with no value, counts as no issues.
        if (state == null || (issues = state.getValue()) == null) {
            issues = EmptyList.INSTANCE;
        }
        if (!issues.isEmpty()) {
            // The first issue's title names the filter, and the filter is restricted to the given
            // cid.
            CatalogItem firstIssue = (CatalogItem) CollectionsKt.first(issues);
            NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
            String issueTitle = firstIssue.title;
            if (issueTitle != null) {
                filter.setTitle(issueTitle);
            }
            filter.setCid(cid);
            if (section.getShow_title()) {
                boolean seeAll = section.getSeeAll();
                String fallback = "";
                // With see all, the header offers it only when there is more than one issue; a
                // single issue shows the header without it. Without see all, a plain text header
                // is used. A null title becomes the empty string in both cases.
                if (seeAll) {
                    String title;
                    list.add(new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(filter),
                            fallback = (title = firstIssue.title) != null ? title : fallback, issues.size() != 1 ? true : noSeeAll));
                } else {
                    String title;
                    list.add(new HubItemView.TextHeader(new HubItem.Text((title = firstIssue.title) != null ? title : fallback)));
                }
            }
            ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(issues, 10));
            for (CatalogItem issue : (List<CatalogItem>) issues) {
                // Each issue becomes a newspaper item whose second flag is the inverse of
                // show_title; the other flags are fixed.
                newspapers.add(new HubItem.Newspaper(issue, !section.getShow_title(), true, true, false));
            }
            if (section.getMode() == Mode.Grid) {
                list.add(new HubItemView.PublicationsGrid(newspapers, showSubtitles, filter));
            } else {
                list.add(new HubItemView.PublicationsSection(newspapers, showSubtitles, filter));
            }
        }
        return ResourceStateCallsKt.isLoading(state);
    }

    /**
     * Books are enabled only when the catalog settings turn on the books section and the book
     * services URL is non-empty.
     */
    public final boolean isBooksEnabled() {
        boolean booksEnabled = AppComponent2.getInstance().getConfig().getCatalogSettings().getBooksSection();
        boolean enabled = false;
        if (booksEnabled) {
            ResourceUrl bookServices = ResourceUrl.BOOK_SERVICES;
            Intrinsics.checkNotNullExpressionValue(bookServices, "ResourceUrl.BOOK_SERVICES");
            CharSequence url = bookServices.getUrl();
            if (url != null && (url.length() > 0 ? 1 : 0) == 1) {
                enabled = true;
            }
        }
        return enabled;
    }

    @Override
    public String getImagesUrl() {
        return categoriesLoader.imagesUrl;
    }

    /**
     * Reads only the newspaper cache and starts no load. The filter must be in the same state as
     * the one passed to loadNewspapers, because it is the cache key. No entry, or an entry with a
     * null value, gives an empty list. Each item gets showSubtitles for both the subtitles and
     * details flags.
     */
    public final List<HubItem.Newspaper> getNewspapers(NewspaperFilter filter) {
        Resource<List<CatalogItem>> state = newspapersLoader.newspaperCache.get(filter);
        List list;
        if (state != null) {
            Iterable items = (List<CatalogItem>) state.getValue();
            if (items != null) {
                int size = CollectionsKt.collectionSizeOrDefault(items, 10);
                ArrayList newspapers = new ArrayList<>(size);
                list = newspapers;
                for (CatalogItem item : (Iterable<CatalogItem>) items) {
                    boolean subtitles;
                    boolean details = subtitles = showSubtitles;
                    newspapers.add(new HubItem.Newspaper(item, true, subtitles, details, false));
                }
                return list;
            }
        }
        list = EmptyList.INSTANCE;
        return list;
    }

    @Override
    public MutableLiveData<Service> getSelectedService() {
        return selectedService;
    }

    public final Service getCurrentService() {
        // Delegates to ServiceProvider with a fixed string argument. updateHub calls it again for
        // each section, so each section uses the service current at that moment.
        return ServiceProvider.getService("ServiceLocator.getInstance()");
    }

    @Override
    public LiveData getShowDialog() {
        return showDialog;
    }

    /**
     * Resolves a string resource through the application's resources; section titles and the error
     * message come from here.
     */
    public final String getString(int resId) {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "this.getApplication<Application>()");
        String string = application.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "application.resources.getString(resId)");
        return string;
    }

    public final boolean isHotzoneActive() {
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        HotzoneController hotzoneController = locator.getHotzoneController();
        Intrinsics.checkNotNullExpressionValue(hotzoneController, "hotzoneController");
        // Active means the controller is enabled and its last reported status is level one. A
        // disabled controller is inactive whatever its last status.
        if (hotzoneController.enabled) {
            Sponsorship lastStatus = hotzoneController.lastStatus;
            Intrinsics.checkNotNullExpressionValue(lastStatus, "hotzoneController.lastStatus");
            if (lastStatus.isLevelOne()) {
                return true;
            }
        }
        return false;
    }

    // Builds the hub sections in configuration order and stops at the first section that is still loading.
    public final void updateHub() {
        // The list is built fresh on each pass; apart from the stored Recommended row, nothing
        // from the previous list is reused.
        ArrayList list = new ArrayList<>();
        // Reset on every pass; insertGiftBanner shows how the value is read back.
        shouldRequestPermissionForGiftBanner.postValue(null);
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        AppConfig config = locator.getConfig();
        boolean oem = config.appMode.oem;
        // Configuration choice: OEM mode with settings enabled, and not the OEM home, uses the
        // explorer sections. OEM mode with settings disabled, or acting as the OEM home, uses the
        // home sections. Anything else uses the default sections. For example, OEM mode with
        // settings enabled and oemHome true picks the home sections.
        Iterator<Section> iterator = (oem && config.settings.isEnabled && !oemHome ? PubHubConfiguration.Companion.getOem_explorer()
                : oem && (!config.settings.isEnabled || oemHome) ? PubHubConfiguration.Companion.getOem_home()
                : PubHubConfiguration.Companion.getDefault()).getItems().iterator();
        // stillLoading ends as 1 when the loop stopped at a loading section, and as 0 when every
        // section was walked. It decides between the loading state and failure when the list comes
        // out empty.
        int stillLoading;
        while (true) {
            if (!iterator.hasNext()) {
                stillLoading = 0;
                break;
            }
            Section section = iterator.next();
            Type type = section.getType();
            boolean loading;
            // The labelled blocks route the result. A plain break leaves the switch with loading
            // as computed and then leaves sectionDone. break notLoading or break noLoadState skips
            // ahead to set loading to false. Recommended can still report loading through its
            // plain break; HotSpot and Books always finish as not loading.
            sectionDone: {
                notLoading: {
                    noLoadState: {
                        switch (type) {
                            case All:
                                {
                                    NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
                                    // Supplements are skipped unless the section filters on
                                    // CidFilter.All; a section with no cid filter also skips them.
                                    filter.skipSupplements = !(section.getCidFilter() instanceof CidFilter.All);
                                    filter.setSort(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                                    loading = addPublications(list, filter, section, getCurrentService());
                                    break;
                                }
                            case Recommended:
                                {
                                    Service service = getCurrentService();
                                    Resource<List<CatalogItem>> state;
                                    if (service != null) {
                                        NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.Featured;
                                        AppComponent2 serviceLocator = AppComponent2.getInstance();
                                        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                                        String string;
                                        Intrinsics.checkNotNullExpressionValue(string = serviceLocator.context.getString(com.evsanor.lnc.android.R.string.recommended),
                                                "ServiceLocator.getInstan\u2026ing(R.string.recommended)");
                                        NewspaperFilter.SortType sortType = NewspaperFilter.SortType.FeaturedOrder;
                                        // Every argument except mode, title and sort is passed as
                                        // a default, and the last argument is passed as it stands.
                                        NewspaperFilter filter = new NewspaperFilter(mode, string, sortType, null, 0, null,
                                                null, null, null, null, null, false, null, null, null, false, false,
                                                false, 0, 0, false, null, false, false, null, null, null, null, null,
                                                null, null, 2147483640);
                                        filter.setService(service);
                                        // FeaturedLoadedCallback is handed to the loader, and the
                                        // current featured state comes back.
                                        state = newspapersLoader.loadNewspapers(filter, new FeaturedLoadedCallback(this));
                                        List<HubItem.Newspaper> newspapers = getNewspapers(filter);
                                        // The stored row is replaced only when newspapers are
                                        // cached, and dropped only on an error. While a reload
                                        // runs with an empty cache, the previous row is kept.
                                        if (!newspapers.isEmpty()) {
                                            boolean subtitles = showSubtitles;
                                            featuredPublications = new HubItemView.FeaturedPublications(newspapers, subtitles, filter);
                                        } else if (ResourceStateCallsKt.isError(state)) {
                                            featuredPublications = null;
                                        }
                                        HubItemView.FeaturedPublications featured = featuredPublications;
                                        if (featured != null) {
                                            if (section.getShow_title()) {
                                                HubItem.NewspaperFilter hubFilter = new HubItem.NewspaperFilter(filter);
                                                String headerTitle = filter.getTitle();
                                                boolean seeAll = section.getSeeAll();
                                                list.add(new HubItemView.PublicationsHeader(hubFilter, headerTitle, seeAll));
                                            }
                                            list.add(featured);
                                        }
                                    } else {
                                        state = null;
                                    }
                                    // Recommended stops the walk only while it is loading and has
                                    // no row to show. Once a row exists, later sections are built
                                    // even during a reload.
                                    if (ResourceStateCallsKt.isLoading(state) && featuredPublications == null) {
                                        loading = true;
                                        break;
                                    }
                                    break notLoading;
                                }
                            case HotSpot:
                                {
                                    Service service = getCurrentService();
                                    // The hotspot block appears for a hotspot service, or for any
                                    // service while the hotzone is active; otherwise the section
                                    // adds nothing.
                                    if (service != null && (isHotzoneActive() || service.hotSpot)) {
                                        boolean hotSpot = service.hotSpot;
                                        String limitValue = "";
                                        String hotSpotName;
                                        Pair headerTitles;
                                        // A hotspot service titles the block with the documents
                                        // string and an empty subtitle. Otherwise the header shows
                                        // the featured-by string with the loader's hotspot name as
                                        // subtitle, and that name also titles the filter.
                                        if (hotSpot) {
                                            hotSpotName = getString(com.evsanor.lnc.android.R.string.documents);
                                            String documentsTitle = getString(com.evsanor.lnc.android.R.string.documents);
                                            headerTitles = new Pair<>(documentsTitle, "");
                                        } else {
                                            hotSpotName = this.featuredContentLoader.hotSpotName;
                                            String featuredBy = getString(com.evsanor.lnc.android.R.string.featured_by);
                                            String featuredName = this.featuredContentLoader.hotSpotName;
                                            headerTitles = new Pair<>(featuredBy, featuredName);
                                        }
                                        List<FeaturedContent> contents = this.featuredContentLoader.contentState.getValue();
                                        List cidList;
                                        // The cid list comes from the publication entries already
                                        // in the content state. A publication without a cid
                                        // contributes an empty string, and no content yields an
                                        // empty list.
                                        if (contents != null) {
                                            List publications = CollectionsKt.filterIsInstance(contents,
                                                    FeaturedContent.FeaturedContentPublication.class);
                                            int size = CollectionsKt.collectionSizeOrDefault(publications, 10);
                                            ArrayList cids = new ArrayList<>(size);
                                            cidList = cids;
                                            for (FeaturedContent.FeaturedContentPublication publication : (ArrayList<FeaturedContent.FeaturedContentPublication>) publications) {
                                                String cid = publication.getData().getCid();
                                                if (cid == null) {
                                                    cid = "";
                                                }
                                                cids.add(cid);
                                            }
                                        } else {
                                            cidList = EmptyList.INSTANCE;
                                        }
                                        Intrinsics.checkNotNullParameter(hotSpotName, "hotSpotName");
                                        Intrinsics.checkNotNullParameter(cidList, "cidList");
                                        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
                                        NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.FeaturedByHotSpot;
                                        Intrinsics.checkNotNullParameter(mode, "<set-?>");
                                        filter.setMode(mode);
                                        filter.setSort(NewspaperFilter.SortType.FeaturedByHotSpotOrder);
                                        filter.setTitle(hotSpotName);
                                        Intrinsics.checkNotNullParameter(cidList, "<set-?>");
                                        filter.setCidList(cidList);
                                        FeaturedContentLoader publicationsLoader = this.featuredContentLoader;
                                        HotSpotPublicationsLoadedCallback publicationsCallback = new HotSpotPublicationsLoadedCallback(this);
                                        Objects.requireNonNull(publicationsLoader);
                                        Intrinsics.checkNotNullParameter(service, "service");
                                        Intrinsics.checkNotNullParameter(publicationsCallback, "loadCompletion");
                                        // The publications request starts only from Idle. The
                                        // state is first moved to cached with its current value
                                        // and enabled flag. Passes that run before the response
                                        // therefore see a non-Idle state and do not start a second
                                        // request.
                                        Resource<List<FeaturedContent.FeaturedContentPublication>> publicationsState = publicationsLoader.publicationsState;
                                        Objects.requireNonNull(publicationsState);
                                        if (publicationsState instanceof Resource.Idle) {
                                            publicationsLoader.publicationsState = publicationsLoader.publicationsState.cached(publicationsLoader.publicationsState.getValue(), publicationsLoader.publicationsState.getEnabled());
                                            CompositeDisposable loaderDisposables = publicationsLoader.disposables;
                                            CatalogApi api = publicationsLoader.api;
                                            Integer limit = 100;
                                            Objects.requireNonNull(api);
                                            Intrinsics.checkNotNullParameter(service, "service");
                                            ApiRequest request = new ApiRequest(service, "catalog/v1/featured");
                                            // limit is always 100 here, so the request carries
                                            // limit=100 as a query parameter.
                                            if (limit != null) {
                                                limit.intValue();
                                                String limitText = String.valueOf(limit.intValue());
                                                Uri.Builder uriBuilder = request.uriBuilder;
                                                if (limitText != null) {
                                                    limitValue = limitText;
                                                }
                                                uriBuilder.appendQueryParameter("limit", limitValue);
                                            }
                                            JsonAdapter adapter = FeaturedContentMoshi.moshi.adapter(FeaturedContentRecommendedResponse.class);
                                            // Parsing and mapping run off the main thread. The
                                            // success and error handlers both run on the main
                                            // thread with the loader, and the success handler also
                                            // receives the callback.
                                            loaderDisposables.add(request.execute().map(new JsonResponseParser<>(adapter)).subscribeOn(Schedulers.computation())
                                                    .flatMap(new FeaturedPublicationsMapper<>(service)).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new FeaturedPublicationsSuccessHandler<>(publicationsLoader, publicationsCallback),
                                                            new FeaturedPublicationsErrorHandler<>(publicationsLoader)));
                                        }
                                        FeaturedContentLoader contentLoader = this.featuredContentLoader;
                                        HotSpotContentLoadedCallback contentCallback = new HotSpotContentLoadedCallback(this);
                                        Objects.requireNonNull(contentLoader);
                                        Intrinsics.checkNotNullParameter(contentCallback, "loadCompletion");
                                        Resource<List<FeaturedContent>> contentState = contentLoader.contentState;
                                        Objects.requireNonNull(contentState);
                                        // The content request follows the same Idle-only rule.
                                        // Without a loader service it fails at once with an
                                        // IOException, which the error handler receives together
                                        // with the callback.
                                        if (contentState instanceof Resource.Idle) {
                                            contentLoader.contentState = contentLoader.contentState.cached(contentLoader.contentState.getValue(), contentLoader.contentState.getEnabled());
                                            CompositeDisposable loaderDisposables = contentLoader.disposables;
                                            Service loaderService = contentLoader.getService();
                                            Single single;
                                            if (loaderService == null) {
                                                single = Single.error(new IOException("Something went wrong"));
                                            } else {
                                                FeaturedContentCallable callable = new FeaturedContentCallable<>(contentLoader, loaderService);
                                                single = new SingleFromCallable<>(callable);
                                            }
                                            // The response is mapped twice, first by a mapper
                                            // bound to the loader and then by the shared list
                                            // mapper, before the handlers update the loader on the
                                            // main thread.
                                            loaderDisposables.add(single.subscribeOn(Schedulers.io()).map(new FeaturedContentResponseMapper<>(contentLoader))
                                                    .map(FeaturedContentListMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new FeaturedContentSuccessHandler<>(contentLoader, contentCallback),
                                                            new FeaturedContentErrorHandler<>(contentLoader, contentCallback)));
                                        }
                                        Iterable contentItems = (List<FeaturedContent>) this.featuredContentLoader.contentState.getValue();
                                        List rowItems;
                                        if (contentItems != null) {
                                            int size = CollectionsKt.collectionSizeOrDefault(contentItems, 10);
                                            ArrayList items = new ArrayList<>(size);
                                            rowItems = items;
                                            for (FeaturedContent content : (Iterable<FeaturedContent>) contentItems) {
                                                items.add(new HubItem.FeaturedContent(content));
                                            }
                                        } else {
                                            rowItems = EmptyList.INSTANCE;
                                        }
                                        // The header shows while content is loading or when
                                        // content exists. During loading, a single empty
                                        // placeholder item stands in for the row. Once loaded with
                                        // nothing, the section adds no rows.
                                        if (ResourceStateCallsKt.isLoading(this.featuredContentLoader.contentState) || !rowItems.isEmpty()) {
                                            HubItem.NewspaperFilter hubFilter = new HubItem.NewspaperFilter(filter);
                                            String headerTitle = (String) headerTitles.getFirst();
                                            String headerSubtitle = (String) headerTitles.getSecond();
                                            list.add(new HubItemView.FeaturedPublicationsHeader(hubFilter, headerTitle, headerSubtitle, true));
                                            if (ResourceStateCallsKt.isLoading(this.featuredContentLoader.contentState)) {
                                                FeaturedContent.FeaturedContentEmpty empty = new FeaturedContent.FeaturedContentEmpty();
                                                List placeholder = CollectionsKt.listOf(new HubItem.FeaturedContent(empty));
                                                boolean subtitles = showSubtitles;
                                                list.add(new HubItemView.FeaturedContentRow(placeholder, subtitles, filter));
                                            } else {
                                                boolean subtitles = showSubtitles;
                                                list.add(new HubItemView.FeaturedContentRow(rowItems, subtitles, filter));
                                            }
                                        }
                                    }
                                    break noLoadState;
                                }
                            case CommonFilterButtons:
                                {
                                    // Buttons appear only for a non-empty filter list. The section
                                    // reports loading while commonFilters does, which stops the
                                    // walk here.
                                    List<CommonFilter> filters = commonFilters.getValue();
                                    if (filters != null && !filters.isEmpty()) {
                                        int size = CollectionsKt.collectionSizeOrDefault(filters, 10);
                                        ArrayList<HubItem.Filter> items = new ArrayList<>(size);
                                        for (CommonFilter commonFilter : filters) {
                                            items.add(new HubItem.Filter(commonFilter));
                                        }
                                        list.add(new HubItemView.Filters(items));
                                    }
                                    loading = ResourceStateCallsKt.isLoading(commonFilters);
                                    break;
                                }
                            case Categories:
                                {
                                    // The value is read before load is called, so the rows reflect
                                    // the state on entry. load receives a callback for when the
                                    // categories arrive.
                                    List<Category> categories = categoriesLoader.categories.getValue();
                                    categoriesLoader.load(new CategoriesLoadedCallback(this));
                                    // A Cached categories state counts as loading here, even
                                    // before any category row is built.
                                    loading = categoriesLoader.categories instanceof Resource.Cached;
                                    if (categories != null && !categories.isEmpty()) {
                                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                                        SubConfig subConfig = section.getSubConfig();
                                        Sort sort;
                                        NewspaperFilter.SortType subSortType;
                                        // Each category's newspapers are sorted by the
                                        // sub-configuration's sort when one maps, otherwise by the
                                        // section sort. The categories themselves are always
                                        // ordered by the section sort.
                                        if (subConfig == null || (sort = subConfig.getSort()) == null
                                                || (subSortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                                            subSortType = sortType;
                                        }
                                        Iterator<Category> categoryIterator = NewspaperFiltersKt.sortCategories(categories, sortType).iterator();
                                        // One block is built per category, in sorted order, until
                                        // a category's newspapers are still loading. For example,
                                        // with three categories where the second is loading, the
                                        // first gets its rows and the second gets rows only if
                                        // some are cached; the third is skipped and the whole walk
                                        // stops there.
                                        do {
                                            if (!categoryIterator.hasNext()) {
                                                break;
                                            }
                                            NewspaperFilter filter = NewspaperFiltersKt.createCategoryFilter(categoryIterator.next(), subSortType);
                                            filter.skipSupplements = !(section.getCidFilter() instanceof CidFilter.All);
                                            filter.setSkipSupplementsSelection(!(section.getCidFilter() instanceof CidFilter.All));
                                            loading = addPublications(list, filter, section, getCurrentService());
                                        } while (!loading);
                                    }
                                    break;
                                }
                            case CategoryButtons:
                                {
                                    List<Category> categories = categoriesLoader.categories.getValue();
                                    categoriesLoader.load(new CategoryButtonsLoadedCallback(this));
                                    // Category buttons need a non-empty list; the optional header
                                    // uses the categories string.
                                    if (categories != null && !categories.isEmpty()) {
                                        if (section.getShow_title()) {
                                            String headerTitle = getString(com.evsanor.lnc.android.R.string.categories);
                                            HubItem.Text text = new HubItem.Text(headerTitle);
                                            list.add(new HubItemView.TextHeader(text));
                                        }
                                        Iterable sorted = NewspaperFiltersKt.sortCategories(categories,
                                                PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                                        int size = CollectionsKt.collectionSizeOrDefault(sorted, 10);
                                        ArrayList<HubItem.Category> items = new ArrayList<>(size);
                                        for (Category category : (Iterable<Category>) sorted) {
                                            items.add(new HubItem.Category(category));
                                        }
                                        list.add(new HubItemView.Categories(items));
                                    }
                                    // Loading here follows the categories state after load was
                                    // called.
                                    loading = ResourceStateCallsKt.isLoading(categoriesLoader.categories);
                                    break;
                                }
                            case MyPublications:
                                {
                                    NewspaperFilter.SortType sortType;
                                    // The favorites mode uses the section's sort and a title from
                                    // resources; the filter arguments are otherwise defaults.
                                    Intrinsics.checkNotNullParameter(sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()),
                                            "sort");
                                    NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.Favorites;
                                    AppComponent2 serviceLocator = AppComponent2.getInstance();
                                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                                    String string;
                                    Intrinsics.checkNotNullExpressionValue(string = serviceLocator.context.getString(com.evsanor.lnc.android.R.string.my_publications),
                                            "ServiceLocator.getInstan\u2026R.string.my_publications)");
                                    loading = addPublications(list,
                                            new NewspaperFilter(mode, string, sortType, null, 0, null, null, null, null, null,
                                            null, false, null, null, null, false, false, false, 0, 0, false, null,
                                            false, false, null, null, null, null, null, null, null, 2147483640),
                                            section, getCurrentService());
                                    break;
                                }
                            case MyDownloaded:
                                {
                                    NewspaperFilter.SortType sortType;
                                    // Same pattern as the favorites section, with the downloaded
                                    // mode and its own title.
                                    Intrinsics.checkNotNullParameter(sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()),
                                            "sort");
                                    NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.Downloaded;
                                    AppComponent2 serviceLocator = AppComponent2.getInstance();
                                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                                    String string;
                                    Intrinsics.checkNotNullExpressionValue(string = serviceLocator.context.getString(com.evsanor.lnc.android.R.string.downloaded),
                                            "ServiceLocator.getInstan\u2026ring(R.string.downloaded)");
                                    loading = addPublications(list,
                                            new NewspaperFilter(mode, string, sortType, null, 0, null, null, null, null, null,
                                            null, false, null, null, null, false, false, false, 0, 0, false, null,
                                            false, false, null, null, null, null, null, null, null, 2147483640),
                                            section, getCurrentService());
                                    break;
                                }
                            case LinkedServices:
                                {
                                    AppComponent2 serviceLocator = AppComponent2.getInstance();
                                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                                    List<Service> services = serviceLocator.getServiceManager().getAllServices();
                                    ArrayList linkedServices = new ArrayList<>();
                                    for (Object element : (ArrayList) services) {
                                        Object candidate;
                                        Object kept = candidate = element;
                                        Service service = (Service) candidate;
                                        // Linked services are all services except the preferred
                                        // one and any hotspot service.
                                        if ((!service.equals(serviceLocator.getServiceManager().getPreferredService()) && !service.hotSpot ? 1 : 0) != 0) {
                                            linkedServices.add(kept);
                                        }
                                    }
                                    // Starts false, so a section with no linked services counts as
                                    // finished.
                                    loading = false;
                                    for (Service service : (ArrayList<Service>) linkedServices) {
                                        NewspaperFilter.SortType sortType;
                                        NewspaperFilter.SortType checkedSort = sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                                        Intrinsics.checkNotNullParameter(service, "service");
                                        Intrinsics.checkNotNullParameter(checkedSort, "sort");
                                        NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
                                        String serviceName;
                                        Intrinsics.checkNotNull(serviceName = service.getName());
                                        NewspaperFilter filter = new NewspaperFilter(mode, serviceName, sortType, null, 0, null, null,
                                                null, null, null, null, false, null, null, null, false, false, false, 0,
                                                0, false, null, false, false, null, null, null, null, null, null, null,
                                                2147483640);
                                        // Each linked service gets its own path; for example,
                                        // service id 7 gives linked_service.7. Its publications
                                        // load from that service rather than the current one, and
                                        // the walk stops at the first service still loading.
                                        filter.setPath("linked_service." + service.serviceId);
                                        filter.skipSupplements = !(section.getCidFilter() instanceof CidFilter.All);
                                        filter.setSkipSupplementsSelection(!(section.getCidFilter() instanceof CidFilter.All));
                                        loading = addPublications(list, filter, section, service);
                                        if (loading) {
                                            break;
                                        }
                                    }
                                    break;
                                }
                            case TopMagazines:
                                // Top magazines and top newspapers use prebuilt filters with the
                                // section's sort.
                                loading = addPublications(list,
                                        NewspaperFiltersKt.createTopMagazinesFilter(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort())),
                                        section, getCurrentService());
                                break;
                            case TopNewspapers:
                                loading = addPublications(list,
                                        NewspaperFiltersKt.createTopNewspapersFilter(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort())),
                                        section, getCurrentService());
                                break;
                            case RecentlyRead:
                                {
                                    NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.Recently;
                                    AppComponent2 serviceLocator = AppComponent2.getInstance();
                                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                                    String string;
                                    Intrinsics.checkNotNullExpressionValue(string = serviceLocator.context.getString(com.evsanor.lnc.android.R.string.recently_read),
                                            "ServiceLocator.getInstan\u2026g(R.string.recently_read)");
                                    AppComponent2 settingsLocator = AppComponent2.getInstance();
                                    Intrinsics.checkNotNullExpressionValue(settingsLocator, "ServiceLocator.getInstance()");
                                    AppSettings userSettings = settingsLocator.getUserSettings();
                                    Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
                                    NewspaperFilter.SortType sortType;
                                    // Recently read takes its sort from the user's newspaper sort
                                    // setting, not from the section.
                                    Intrinsics.checkNotNullExpressionValue(sortType = userSettings.getNewspaperSortType(), "ServiceLocator.getInstan\u2026ettings.newspaperSortType");
                                    loading = addPublications(list,
                                            new NewspaperFilter(mode, string, sortType, null, 0, null, null, null, null, null,
                                            null, false, null, null, null, false, false, false, 0, 0, false, null,
                                            false, false, null, null, null, null, null, null, null, 2147483640),
                                            section, getCurrentService());
                                    break;
                                }
                            case LatestIssues:
                                {
                                    CidFilter cidFilter = section.getCidFilter();
                                    // A missing cid filter behaves like CidFilter.All. A single
                                    // cid shows that publication's latest issues. Any filter other
                                    // than Cid, All or Main throws NoWhenBranchMatchedException.
                                    if (cidFilter == null) {
                                        cidFilter = CidFilter.All.INSTANCE;
                                    }
                                    if (cidFilter instanceof CidFilter.Cid) {
                                        loading = addLatestIssues(list, ((CidFilter.Cid) cidFilter).getCid(), section, getCurrentService());
                                        break;
                                    }
                                    if (!(cidFilter instanceof CidFilter.All) && !(cidFilter instanceof CidFilter.Main)) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    Service service = getCurrentService();
                                    if (service != null) {
                                        // The section's publication list is cached per service and
                                        // section pair.
                                        Pair key = new Pair<>(service, section);
                                        Resource<List<CatalogItem>> issuesState = this.latestIssuesLoader.getOrLoadSectionIssues(key,
                                                new LatestIssuesLoadedCallback(this));
                                        List issues;
                                        if (issuesState == null || (issues = issuesState.getValue()) == null) {
                                            issues = EmptyList.INSTANCE;
                                        }
                                        boolean anyLoading;
                                        issuesChecked: {
                                            if (!issues.isEmpty()) {
                                                // Separate rows are built when the section is not
                                                // combined or lists at most one publication. The
                                                // scan adds every publication's latest issues;
                                                // continue scanIssues only resets anyLoading while
                                                // no call has reported loading, and after that
                                                // anyLoading stays true. Example: with A not
                                                // loading, B loading and C not loading, all three
                                                // are added and anyLoading ends true.
                                                if (!section.isCombined() || issues.size() <= 1) {
                                                    Iterator issueIterator = issues.iterator();
                                                    scanIssues: while (true) {
                                                        anyLoading = false;
                                                        while (issueIterator.hasNext()) {
                                                            String cid = ((CatalogItem) issueIterator.next()).cid;
                                                            Intrinsics.checkNotNullExpressionValue(cid, "newspaper.cid");
                                                            if (!addLatestIssues(list, cid, section, service) && !anyLoading) {
                                                                continue scanIssues;
                                                            }
                                                            anyLoading = true;
                                                        }
                                                        break issuesChecked;
                                                    }
                                                }
                                                // A combined section loads one list, keyed by the
                                                // joined cids under the same service; for example,
                                                // cids a and b give the key a,b.
                                                String joinedCids = CollectionsKt.joinToString(issues, ",", "", "", -1, "...", CatalogItemCidMapper.instance);
                                                Pair combinedKey = new Pair<>(service, joinedCids);
                                                Resource<List<CatalogItem>> combinedState = this.latestIssuesLoader.getOrLoadIssues(combinedKey,
                                                        new CombinedIssuesLoadedCallback(this));
                                                List combined;
                                                if (combinedState == null || (combined = combinedState.getValue()) == null) {
                                                    combined = EmptyList.INSTANCE;
                                                }
                                                if (!combined.isEmpty()) {
                                                    NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
                                                    int size = CollectionsKt.collectionSizeOrDefault(issues, 10);
                                                    ArrayList<String> cids = new ArrayList<>(size);
                                                    Iterator cidIterator = issues.iterator();
                                                    while (cidIterator.hasNext()) {
                                                        cids.add(((CatalogItem) cidIterator.next()).cid);
                                                    }
                                                    filter.setCidList(cids);
                                                    // The filter and header use the section title, or
                                                    // the other-issues string when the section has none.
                                                    String title = section.getTitle();
                                                    if (title == null) {
                                                        Application app = getApplication();
                                                        Intrinsics.checkNotNullExpressionValue(app, "getApplication<Application>()");
                                                        Intrinsics.checkNotNullParameter(app, "$this$getResString");
                                                        Context applicationContext = app.getApplicationContext();
                                                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                                                        title = applicationContext.getResources()
                                                                .getString(com.evsanor.lnc.android.R.string.other_issues);
                                                        Intrinsics.checkNotNullExpressionValue(title, "applicationContext.resources.getString(id)");
                                                    }
                                                    filter.setTitle(title);
                                                    if (section.getShow_title()) {
                                                        HubItem.NewspaperFilter hubFilter = new HubItem.NewspaperFilter(filter);
                                                        String headerTitle = filter.getTitle();
                                                        boolean seeAll = section.getSeeAll();
                                                        list.add(new HubItemView.PublicationsHeader(hubFilter, headerTitle, seeAll));
                                                    }
                                                    int combinedSize = CollectionsKt.collectionSizeOrDefault(combined, 10);
                                                    ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(combinedSize);
                                                    for (CatalogItem item : (List<CatalogItem>) combined) {
                                                        boolean hideTitle = !section.getShow_title();
                                                        newspapers.add(new HubItem.Newspaper(item, hideTitle, true, true, false
                                                                ));
                                                    }
                                                    if (section.getMode() == Mode.Grid) {
                                                        boolean subtitles = showSubtitles;
                                                        list.add(new HubItemView.PublicationsGrid(newspapers, subtitles, filter));
                                                    } else {
                                                        boolean subtitles = showSubtitles;
                                                        list.add(new HubItemView.PublicationsSection(newspapers, subtitles, filter));
                                                    }
                                                }
                                                // In the combined case only the combined list's
                                                // state counts; an empty publication list sets
                                                // anyLoading to false instead.
                                                anyLoading = ResourceStateCallsKt.isLoading(combinedState);
                                            } else {
                                                anyLoading = false;
                                            }
                                        }
                                        // The section stops the walk while its publication list or
                                        // any issue list is loading. Without a service it counts
                                        // as finished.
                                        if (ResourceStateCallsKt.isLoading(issuesState) || anyLoading) {
                                            loading = true;
                                            break;
                                        }
                                    }
                                    loading = false;
                                    break;
                                }
                            case Books:
                                // Books add a header and the books row when enabled, and never
                                // stop the walk.
                                if (isBooksEnabled()) {
                                    NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
                                    filter.setType(CatalogItem.PublicationType.Book);
                                    AppComponent2 serviceLocator = AppComponent2.getInstance();
                                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                                    String string = serviceLocator.context.getString(com.evsanor.lnc.android.R.string.books);
                                    Intrinsics.checkNotNullExpressionValue(string, "ServiceLocator.getInstan\u2026getString(R.string.books)");
                                    filter.setTitle(string);
                                    filter.setPath("books");
                                    HubItem.NewspaperFilter hubFilter = new HubItem.NewspaperFilter(filter);
                                    String headerTitle = filter.getTitle();
                                    boolean seeAll = section.getSeeAll();
                                    list.add(new HubItemView.PublicationsHeader(hubFilter, headerTitle, seeAll));
                                    HubItem.Books books = HubItem.Books.INSTANCE;
                                    list.add(new HubItemView.Books(books));
                                }
                                break noLoadState;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        break sectionDone;
                    }
                }
                loading = false;
            }
            if (loading) {
                stillLoading = 1;
                break;
            }
        }
        Resource state;
        if (!list.isEmpty()) {
            // The gift banner is inserted unless the banners-on-homescreen preference is true. It
            // goes in before the ads, so a top ad shifts it from index 4 to index 5.
            if (!SettingsLookup.getUserSettings("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings").mainPrefs
                    .getBoolean("is_showing_banners_on_homescreen", false)) {
                insertGiftBanner(list, null, null);
            }
            AppComponent2 adsLocator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(adsLocator, "ServiceLocator.getInstance()");
            AdManager adsManager = adsLocator.adManager;
            HubLocation screen = HubLocation.EXPLORE;
            // The top ad, when present, goes first. The inline ad goes at index 3 of the list as
            // it stands after that, so with a top ad it follows two section rows.
            AdItem topBanner = adsManager.findAd(screen, HubPosition.TOP);
            if (topBanner != null) {
                list.add(0, new HubItemView.AdBanner(topBanner));
            }
            AppComponent2 inlineLocator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(inlineLocator, "ServiceLocator.getInstance()");
            AdItem inlineBanner = inlineLocator.adManager.findAd(screen, HubPosition.INLINE);
            if (inlineBanner != null && list.size() >= 3) {
                list.add(3, new HubItemView.AdBanner(inlineBanner));
            }
            // After 200 ms on the delay's default scheduler, OnboardingBannerConsumer receives
            // true; errors go to RxJava's missing-error consumer.
            disposables.add(Single.just(Boolean.TRUE).delay(200L, TimeUnit.MILLISECONDS).subscribe(new OnboardingBannerConsumer<>(this), Functions.ON_ERROR_MISSING));
            state = new Resource.Success<>(list, false);
        } else if (stillLoading != 0) {
            state = new Resource.Cached<>(null, false);
        } else {
            String message = getString(com.evsanor.lnc.android.R.string.error_contacting_server);
            state = new Resource.Failure<>(message, false, null, false);
        }
        // Uses setValue, not postValue, so updateHub must be called on the main thread; reloadHub
        // posts it there for callers on other threads.
        hubItems.setValue(state);
    }

    @Override
    public void openFeaturedDocument(int documentId, String issueId, ReaderActivity owner) {
        FeaturedContentLoader loader = this.featuredContentLoader;
        DocumentIdMatcher matcher = new DocumentIdMatcher(documentId);
        Objects.requireNonNull(loader);
        Iterable documents = FeaturedContentLoader.documents;
        ArrayList matches;
        if (documents != null) {
            matches = new ArrayList<>();
            for (Object candidate : documents) {
                if ((Boolean) matcher.invoke(candidate)) {
                    matches.add(candidate);
                }
            }
        } else {
            matches = null;
        }
        if (matches != null) {
            Document document = (Document) CollectionsKt.firstOrNull(matches);
            if (document != null) {
                AppComponent2 locator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                NewspaperLauncher.openDocument(owner, document);
            }
        }
    }

    @Override
    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public LiveData getFilterPanel() {
        return filterPanel;
    }

    @Override
    public LiveData getHubItems() {
        return hubItems;
    }

    @Override
    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    @Override
    public void reloadHub() {
        // Posting to the main handler lets any thread ask for a rebuild, and the rebuild runs
        // after work already queued there. Several calls in a row each run a full pass.
        Handler handler = NewspaperHelper.getMainHandler();
        Intrinsics.checkNotNullExpressionValue(handler, "HandlerHolder.getHandler()");
        handler.post(new Runnable() {
            @Override
            public final void run() {
                PublicationsHubViewModel.this.updateHub();
            }
        });
    }

    // HubScreen under the controller's names: the same members as above.

    @Override
    public GenreViewContract getCatalogController() {
        // The same books view model that getBooksModel returns.
        return booksViewModel;
    }

    /** Images root of the publication covers (the current service's thumbnails). */
    @Override
    public String getCountry() {
        // Returns selectedId, the same value getSelectedId gives.
        return getSelectedId();
    }

    /** Images root of the category pictures. */
    @Override
    public String getLanguage() {
        // Returns the categories loader's images URL, the same value getImagesUrl gives;
        // loadCategories fills it.
        return getImagesUrl();
    }

    /** True asks the screen to scroll back to the top (it then sets it false). */
    @Override
    public MutableLiveData<Boolean> getHasSubscription() {
        // The same LiveData object that getShowProgress returns.
        return showProgress;
    }

    /** Null asks the screen whether to request location for the gift banner. */
    @Override
    public MutableLiveData<Boolean> getIsSignedIn() {
        // The same LiveData object as getShouldRequestPermissionForGiftBanner; each updateHub pass
        // resets it.
        return shouldRequestPermissionForGiftBanner;
    }

    /** True shows the onboarding-finished dialog. */
    @Override
    public LiveData<Boolean> getIsRegionsLoaded() {
        // The same LiveData object as getShowDialog; dismissDialog sets it to false.
        return showDialog;
    }

    /** An account whose payment needs updating. */
    @Override
    public MutableLiveData<Service> getService() {
        // The same LiveData object that getSelectedService returns.
        return selectedService;
    }

    @Override
    public void openItem(int documentId, String issueId, ReaderActivity owner) {
        // Delegates to openFeaturedDocument, so the document must already be in the loader's
        // documents list.
        openFeaturedDocument(documentId, issueId, owner);
    }

    @Override
    public LiveData<FilterData> getFilterData() {
        // The same LiveData object as getFilterPanel; loadCategories posts to it.
        return filterPanel;
    }

    @Override
    public MutableLiveData<FilterBase> getHomeState() {
        // The same LiveData object that getNavigation returns.
        return navigation;
    }

    /** The hub's hotzone status listener: each status posts RunnableDelegate to the shared handler. */
    public static final class SearchControllerTask implements HotzoneController.StatusListener {
        /**
         * Reference to the hub, kept for the posted runnable.
         */
        public final PublicationsHubViewModel hubViewModel;

        public SearchControllerTask(PublicationsHubViewModel hubViewModel) {
            this.hubViewModel = hubViewModel;
        }

        @Override
        public void accept(Object o) {
            Sponsorship status = (Sponsorship) o;
            // The work is posted to the main handler, so it runs on the main thread whichever
            // thread delivers the status.
            Handler handler = NewspaperHelper.getMainHandler();
            Intrinsics.checkNotNullExpressionValue(handler, "HandlerHolder.getHandler()");
            handler.post(new RunnableDelegate(this));
        }
    }
}
