/*
 * Builds and holds the process-wide object graph. The constructor first installs process-level
 * hooks: logging, crash and Rx error handlers, time zone data, storage and connectivity receivers,
 * server endpoints and event bus subscriptions. It then creates the Dagger ProviderGraph and
 * copies its bindings into public fields, a few resolved at once and most wrapped as cached Lazy
 * values. getOrCreate is the entry point: under the class lock it runs the constructor, then
 * createHelpers, which needs the finished graph to build the navigator and its neighbours, then
 * AppInitializer. The getters afterwards are thin reads of those fields, several of them aliases
 * returning one object under two names.
 */
package app.di;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.auth.AuthService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import dagger.Lazy;

import dagger.internal.DoubleCheck;

import logging.Logger;

import app.bus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import app.api.FeedItemParser;

import app.article3.BlockViewHolderFactory;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import net.danlew.android.joda.ResourceZoneInfoProvider;

import app.events.ServicePair;
import app.events.ServiceState;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

import app.service.AppInitializer;
import app.service.AuthPresenter;
import app.service.ConnectivityMonitor;
import app.service.StorageUtils;
import app.service.NetworkUtils;
import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;
import app.service.UiDialogs;

import app.newspaper.ActionConsumer;
import app.newspaper.ReaderActivity;

import app.interests.ServiceSubscriptionManager;

import migration.Migration;
import migration.MigrationStrategy;
import migration.MyNewspapersMigration;

public class AppComponent2 {

    /**
     * Set only by getOrCreate, after the constructor returns; getInstance returns null until then.
     * The lint suppression covers keeping a Context-holding object in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppComponent2 instance;

    /**
     * Time zone data is loaded once per process (see the constructor).
     */
    static boolean jodaTimeInitialized;

    /**
     * Set by createHelpers only when the build supports bundles; stays null otherwise.
     */
    public app.bundles.BundleManager bundleManager;
    /**
     * Built in createHelpers; adsConfig is assigned the same object.
     */
    public ads.AdManager adManager;
    public app.interests.NewsHelper newsHelper;
    public BlockViewHolderFactory blockViewHolderFactory;
    /**
     * The tab bar over the navigator, set by createHelpers and returned by both nav bar getters.
     */
    public app.nav.NavigationBarHost navigationBarHost;
    public app.download.NetworkHelper networkHelper;
    public app.article.DataHelper dataHelper;
    /**
     * Migrations to run; the constructor adds one MyNewspapersMigration using the Merge strategy.
     */
    public List<Migration> providers = new ArrayList<>();
    /**
     * Starts as SystemClock; being public and non-final, another Clock can be assigned.
     */
    public app.text.links.Clock clock = new app.text.links.SystemClock();
    /** Adds the partner build's query parameters to rich-media links (KYM build only; null otherwise). */
    public app.text.links.LinkExtender webLinkExtender;
    /**
     * Final fields with initializers are created before the constructor body runs, so they exist
     * while the rest of the graph is still being built.
     */
    public final common.NetworkStatus networkStatus = new common.NetworkStatus();
    public final common.UserNotification userNotification = new common.UserNotification();
    /** Social profiles by user id (article authors' channels); made with the app context at start. */
    public app.interests.UserStateCache userRepository;
    /** The article view's names for bundleManager, subscriptionHelper and adManager (the same objects). */
    public app.bundles.BundleManager bundleRepository;
    /**
     * Assigned subscriptionHelper by createHelpers, so both fields refer to one object.
     */
    public ServiceSubscriptionManager subscriptionRepository;
    public ads.AdManager adsConfig;
    /**
     * Bus of the feature modules; Main runs ModuleEventBusInitTask on it and then start().
     */
    public final app.messaging.ModuleEventBus moduleEventBus = new app.messaging.ModuleEventBus();
    /**
     * The one collections client of the app (its cache lives in the instance).
     */
    public final app.api.CollectionsApi collectionsApi = new app.api.CollectionsApi();
    public AppModule appModule;
    public Navigator appHelperModule;
    public app.radio2.HelperModule helperModule;
    /**
     * Its navigator stays null until createHelpers fills it; the navigator accessors check it.
     */
    public NavigatorHolder navigatorHolder;
    public lormerex.StatsModule statsModule;
    /**
     * The ValueHolder given to getOrCreate (create passes one wrapping EmptyAdProvider); the main
     * and stats graphs share it.
     */
    public ValueHolder componentHolder;
    /**
     * The ProviderGraph built in the constructor; the Lazy fields below wrap its providers.
     */
    public CoreComponent appComponent;
    public Context appContext;
    public Context context;
    public DatabaseHelper databaseHelper;
    /**
     * Resolved from the graph's network client provider; databaseHelper refers to the same object.
     */
    public DatabaseHelper networkClient;
    /**
     * Each Lazy field resolves its provider on the first get() and returns that same object
     * afterwards (DoubleCheck). Field names do not always match the provider they wrap; the
     * constructor's assignments give the pairing.
     */
    public Lazy<MyLibrary> libraryProvider;
    public Lazy<ud.AppState> appStateProvider;
    public Lazy<UiDialogs> userSessionProvider;
    public Lazy<app.settings2.AppConfig> settingsProvider;
    public Lazy<app.settings2.AppSettings> appSettingsProvider;
    public Lazy<app.search2.CatalogRepository> catalogProvider;
    public Lazy<dao.CategoryMembershipDao> categoryMembershipDaoProvider;
    public Lazy<app.filters.FilterRepository> filterRepositoryProvider;
    public Lazy<jc.BookmarkRepository> bookmarkProvider;
    public Lazy<search.SearchRepository> searchProvider;
    public app.analytics2.CompositeAnalyticsTracker analyticsTracker;
    public lc.DownloadHelper downloadHelper;
    public Lazy<app.analytics4.AnalyticsRepository> analyticsRepositoryProvider;
    public Lazy<ub.ApiClient> apiClientProvider;
    public Lazy<vc.HotzoneController> hotzoneControllerProvider;
    public ConnectivityMonitor connectivityMonitor;
    public Lazy<jj.SocialSigninManager> socialSigninManagerProvider;
    public app.settings2.DeviceIdProvider deviceIdProvider;
    public Lazy<ServiceRepository> serviceRepositoryProvider;
    public Lazy<ServiceReachabilityManager> serviceReachabilityProvider;
    public Lazy<AuthService> authProvider;
    public ci.LogHelper logHelper;
    public Lazy<app.account2.ProfileRepository> profileRepositoryProvider;
    public Lazy<app.preview.ArticlePreviewLayoutManager> articlePreviewLayoutManagerProvider;
    public ServiceSubscriptionManager subscriptionHelper;
    public FeedItemParser feedItemParser;
    public Lazy<app.interests.PersonalizationManager> personalizationProvider;
    public Lazy<app.settings2.RemoteConfigRepository> settingsProvider2;
    public Lazy<app.settings2.ConfigHolder> settingsProvider3;
    public Lazy<app.deeplink.DeepLinkRouter> deepLinkRouterProvider;

    /**
     * Runs once per process through getOrCreate. Some steps set static values that later steps
     * read, so the order below matters.
     */
    public AppComponent2(Context context, ValueHolder componentHolder) {
        List<Logger.Tree> trees = Logger.trees;
        // Planted before any other step of the constructor logs.
        Logger.plant(new gd.AppLogTree(context));
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The new handler is given the previous default handler, so that one stays reachable after
        // the replacement.
        Thread.setDefaultUncaughtExceptionHandler(new gd.CrashHandler(defaultUncaughtExceptionHandler));
        // RxJava sends errors that no subscriber can receive to this handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(ActionConsumer.rxErrorLogger);
        // Time zone data is read from the app's resources once per process
        if (!jodaTimeInitialized) {
            // The flag is set before loading, so if loading throws, a later constructor call does
            // not try again.
            jodaTimeInitialized = true;
            try {
                ResourceZoneInfoProvider zoneInfoProvider = new ResourceZoneInfoProvider(context);
                SecurityManager securityManager = System.getSecurityManager();
                // The permission is checked only when a SecurityManager is installed.
                if (securityManager != null) {
                    securityManager.checkPermission(new JodaTimePermission("DateTimeZone.setProvider"));
                }
                DateTimeZone.setProvider(zoneInfoProvider);
                DateTimeZone.setProvider(zoneInfoProvider);
            } catch (IOException e) {
                throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
            }
            // Registered on the application context so the receiver is not tied to the Context
            // passed in; it keeps Joda's default zone in step with system time zone changes.
            context.getApplicationContext()
                    .registerReceiver(new net.danlew.android.joda.TimeZoneChangedReceiver(), new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        // Splits the package name on dots with no limit; for example com.example.smartapp gives
        // [com, example, smartapp].
        List packageParts = StringsKt.split(packageName, new String[]{"."}, false, 0);
        boolean z = context.getResources().getBoolean(com.evsanor.lnc.android.R.bool.smart_edition);
        // Smart edition builds take the third segment (com.example.smartapp.beta gives smartapp).
        // With two or fewer segments they take the last one (com.smart gives smart). Every other
        // build uses NewsKiosk. The result names the preferences and data folder below and is read
        // by the ServerConfig provider, so it is set first.
        app.settings2.AppConfig.sharedName = z && packageParts.size() > 2 ? (String) packageParts.get(2) : z ? (String) CollectionsKt.last(packageParts) : "NewsKiosk";
        // Created only when unset, so an existing handler is kept.
        if (app.messages.NewspaperHelper.mainHandler == null) {
            app.messages.NewspaperHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        StorageUtils.appContext = context;
        StorageUtils.storageReceiver = new app.service.StorageReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Media mount intents carry file URIs, so the filter needs the file scheme to match them.
        mediaFilter.addDataScheme("file");
        // A failed registration is only logged; start-up goes on without storage broadcasts.
        try {
            context.registerReceiver(StorageUtils.storageReceiver, mediaFilter);
        } catch (Exception e) {
            Logger.error("DataStorage", e);
        }
        // Called once directly, after appContext and the receiver are in place, rather than
        // waiting for a media broadcast.
        StorageUtils.onStorageStateChanged();
        StorageUtils.dataFolderName = app.settings2.AppConfig.sharedName;
        app.analytics.DimensionUtils.initialize(context);

        // A fresh PublishSubject, so subscribers see only connectivity changes that happen after
        // they subscribe.
        NetworkUtils.connectivityChanges = io.reactivex.subjects.PublishSubject.create();
        // Offline mode comes from a build resource, not from the current network.
        NetworkUtils.offline = context.getResources().getBoolean(com.evsanor.lnc.android.R.bool.offline_mode);
        NetworkUtils.appContext = context;
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new app.service.NetworkChangeReceiver(), intentFilter);

        java.util.Map<String, String> headers = ServiceEndpoints.headers;
        ServiceEndpoints.deviceType = g7.DeviceTypeDetector.detect(context);
        HashMap<String, String> serverPaths = ServiceEndpoints.serverPaths;
        // Maps server mode names to service paths. Productive comes from resources and the three
        // test entries are fixed; serverMode selects one key.
        serverPaths.put("Productive", context.getString(com.evsanor.lnc.android.R.string.server_path));
        serverPaths.put("test/dq", "test/dq/services");
        serverPaths.put("test/devuser", "test/devuser-dq/services");
        serverPaths.put("test/qa", "test/qa/services");
        ServiceEndpoints.serverMode = "Productive";
        // Debug mode may point the app at one of the test servers
        SharedPreferences sharedPreferences = context.getSharedPreferences(app.settings2.AppConfig.sharedName, Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            // The stored mode replaces Productive only while debug_mode is on; these preferences
            // are named by sharedName, so that had to be computed first.
            ServiceEndpoints.serverMode = sharedPreferences.getString("debug_mode.server_mode", "Productive");
        }

        try {
            // getInstance throws NoSuchAlgorithmException when no TLS provider exists. Only then
            // is Google Play services asked to install one, and a failure there is logged and
            // start-up continues.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException unused) {
            try {
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(context);
            } catch (Exception e) {
                Logger.warn("ProviderInstaller", e);
            }
        }
        // Both subscriptions go into the catalog managers' shared CompositeDisposable, so
        // disposing it ends them too; handlers run on the computation scheduler, not on the
        // posting thread.
        io.reactivex.disposables.CompositeDisposable disposables = app.catalog.CatalogManagers.disposables;
        io.reactivex.Observable<ServicePair> servicePairEvents = EventBus.INSTANCE.listen(ServicePair.class);
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        disposables.add(servicePairEvents.observeOn(scheduler).subscribe(ActionConsumer.downloadUpdateHandler));
        disposables.add(EventBus.INSTANCE.listen(ServiceState.class).observeOn(scheduler).subscribe(accounts.ServiceStateConsumer.handler));

        // Modules are created before the graph that takes them as arguments; the stats and radio
        // graphs below reuse some of these same module objects.
        this.appModule = new AppModule(context);
        this.appHelperModule = new Navigator();
        this.helperModule = new app.radio2.HelperModule();
        this.navigatorHolder = new NavigatorHolder();
        this.statsModule = new lormerex.StatsModule();
        this.componentHolder = componentHolder;
        Objects.requireNonNull(this.navigatorHolder);
        Objects.requireNonNull(this.appHelperModule);
        Objects.requireNonNull(this.helperModule);
        Objects.requireNonNull(this.componentHolder);
        ProviderGraph component = new ProviderGraph(this.appModule, this.helperModule, this.navigatorHolder, this.componentHolder, this.appHelperModule, null);
        this.appComponent = component;

        // provideContext throws NullPointerException if the module holds no context; context and
        // appContext end up as the same object.
        this.appContext = AppProviderFactory.provideContext(this.appModule);
        this.context = this.appContext;
        this.userRepository = new app.interests.UserStateCache(this.appContext);
        // Bindings read with get() are built now; those wrapped with DoubleCheck.lazy are built on
        // their first use, so their cost and any failure move to that call.
        this.networkClient = component.networkClientProvider.get();
        this.databaseHelper = this.networkClient;
        this.libraryProvider = DoubleCheck.lazy(component.libraryProvider);
        this.appStateProvider = DoubleCheck.lazy(component.appStateProvider);
        this.userSessionProvider = DoubleCheck.lazy(component.userSessionProvider);
        this.settingsProvider = DoubleCheck.lazy(component.settingsProvider);
        // appSettingsProvider wraps the graph's serverProvider; several later fields likewise wrap
        // differently named providers, so match them by these assignments when changing either
        // side.
        this.appSettingsProvider = DoubleCheck.lazy(component.serverProvider);
        this.catalogProvider = DoubleCheck.lazy(component.catalogProvider);
        this.categoryMembershipDaoProvider = DoubleCheck.lazy(component.issueProvider);
        this.filterRepositoryProvider = DoubleCheck.lazy(component.articleProvider);
        this.bookmarkProvider = DoubleCheck.lazy(component.bookmarkProvider);
        this.searchProvider = DoubleCheck.lazy(component.searchProvider);
        this.analyticsTracker = component.storageHelperProvider.get();
        this.downloadHelper = component.downloadHelperProvider.get();
        this.analyticsRepositoryProvider = DoubleCheck.lazy(component.feedProvider);
        this.apiClientProvider = DoubleCheck.lazy(component.notificationProvider);
        this.hotzoneControllerProvider = DoubleCheck.lazy(component.cacheProvider);
        this.connectivityMonitor = component.preferenceHelperProvider.get();
        this.socialSigninManagerProvider = DoubleCheck.lazy(component.accountProvider);
        this.deviceIdProvider = component.resourceHelperProvider.get();
        this.serviceRepositoryProvider = DoubleCheck.lazy(component.storeProvider);
        app.offline.OfflineActionRepository offlineActionDatabase = component.offlineActionDatabaseProvider.get();
        this.serviceReachabilityProvider = DoubleCheck.lazy(component.pageProvider);
        this.authProvider = DoubleCheck.lazy(component.authProvider);
        this.logHelper = component.logHelperProvider.get();
        this.profileRepositoryProvider = DoubleCheck.lazy(component.sectionProvider);
        this.articlePreviewLayoutManagerProvider = DoubleCheck.lazy(component.eventProvider);
        this.subscriptionHelper = component.subscriptionHelperProvider.get();
        // Made here with argument 1 rather than taken from the graph; the stats graph gets a
        // separate instance made with 2.
        this.feedItemParser = new FeedItemParser(1);
        this.personalizationProvider = DoubleCheck.lazy(component.personalizationProvider);
        this.settingsProvider2 = DoubleCheck.lazy(component.remoteConfigProvider);
        this.settingsProvider3 = DoubleCheck.lazy(component.configHolderProvider);
        this.deepLinkRouterProvider = DoubleCheck.lazy(component.themeProvider);

        Objects.requireNonNull(this.helperModule);
        Objects.requireNonNull(this.appModule);
        Objects.requireNonNull(this.appHelperModule);
        Objects.requireNonNull(this.statsModule);
        Objects.requireNonNull(this.componentHolder);
        // The stats component shares appModule, helperModule and componentHolder with the main
        // graph, but it gets its own NavigatorHolder instead of navigatorHolder.
        StatsComponentHolder.component = new StatsComponent(this.appModule, this.helperModule, new FeedItemParser(2),
                this.componentHolder, this.statsModule, new NavigatorHolder(), null);
        // The radio graph (RadioService's issue loader, the player screen's view models) shares
        // appHelperModule and appModule; it keeps itself in app.di3.AppComponent.component.
        new app.di3.AppComponent(this.appHelperModule, this.appModule, new b9.ImageLoader(4));
        this.providers.add(new MyNewspapersMigration(MigrationStrategy.Merge));
        // Built from the constructor's context argument rather than appContext.
        this.premiumService = new app.fensator.PremiumService(context);
    }

    /**
     * Shares the class lock with getOrCreate, so another thread waits until creation has finished.
     * On the creating thread it returns null while the constructor runs, and the new instance
     * during createHelpers and AppInitializer.
     */
    public static synchronized AppComponent2 getInstance() {
        return instance;
    }

    public static synchronized AppComponent2 create(Context context) {
        // If an instance already exists it is returned and this new holder is discarded.
        return getOrCreate(context, new ValueHolder(new app.ads.EmptyAdProvider()));
    }

    public static synchronized AppComponent2 getOrCreate(Context context, ValueHolder value) {
        // Only the first call builds: constructor, then assignment to instance, then
        // createHelpers, then AppInitializer.initialize. Later calls return the same object and
        // ignore context and value.
        if (instance == null) {
            instance = new AppComponent2(context, value);
            // instance is assigned before this call, so code reached from createHelpers and
            // AppInitializer can already use getInstance.
            instance.createHelpers();
            AppInitializer.initialize(instance);
        }
        return instance;
    }

    /**
     * The process-wide helpers that need the finished graph: the ViewNavigator the graph hands out
     * (navigatorHolder.navigator), the tab bar over it (navigationBarHost), the ads manager (adManager) and,
     * where the build supports bundles, the bundle manager (bundleManager; null otherwise).
     */
    final void createHelpers() {
        // Resolves the settings Lazy here if nothing has done so yet.
        app.settings2.AppConfig config = getConfig();
        app.navigation.AppNavigation navigation = new app.navigation.AppNavigation(appContext, config, getServiceRepository(),
                getServiceReachability(), new app.navigation.ViewControllerFactory(config));
        // Before this assignment, getViewNavigator, createActivityComponent and
        // createPresenterComponent throw through Intrinsics.checkNotNull.
        navigatorHolder.navigator = navigation;
        navigationBarHost = new app.navigation.TabBarNavigation(config, navigation);
        adManager = new ads.AdManager(appContext, config, getServiceRepository());
        networkHelper = new app.download.NetworkHelper(appContext);
        // Without bundle support bundleManager stays null, and bundleRepository copies that null.
        if (config.getOemBuildParams().getBundlesSupported()) {
            bundleManager = new app.bundles.BundleManager(appContext);
        }
        // The alias fields are copied once from their sources; assigning a source again later does
        // not update its alias.
        bundleRepository = bundleManager;
        subscriptionRepository = subscriptionHelper;
        adsConfig = adManager;
        if (config.getAppBuild().isPrimaryPartnerApp()) {
            // The token signer takes the service repository, device info and subscription helper
            // that the constructor already built.
            webLinkExtender = new com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender(appContext,
                    new lanteno.TokenSigner(getServiceRepository(), deviceIdProvider, subscriptionHelper), getServiceRepository());
        }
    }

    /**
     * The tab bar (Main's navigationBarHelper, BaseController's navBarController).
     */
    public final app.nav.NavigationBarHost getNavigationBarHelper() {
        return navigationBarHost;
    }

    public final app.nav.NavigationBarHost getNavBarController() {
        return navigationBarHost;
    }

    public final app.settings2.AppConfig getConfig() {
        // Resolves the settings Lazy; getAppConfig returns the same object.
        return settingsProvider.get();
    }

    public app.settings2.RemoteConfigRepository getRemoteConfigRepository() {
        // settingsProvider2 wraps the graph's remote config provider; cached after the first call
        // like the other Lazy getters.
        return settingsProvider2.get();
    }

    public Context getContext() {
        return appContext;
    }

    public final app.analytics4.AnalyticsRepository getAnalyticsRepository() {
        return analyticsRepositoryProvider.get();
    }

    public final AuthService getAuthProvider() {
        return authProvider.get();
    }

    /**
     * Reads the same Lazy as getMyLibraryRepository, so both return one object.
     */
    public final MyLibrary getLibraryProvider() {
        return libraryProvider.get();
    }

    /** The library as the article reader reads it (loadByCid). */
    public final MyLibrary getMyLibraryRepository() {
        return libraryProvider.get();
    }

    public final jc.BookmarkRepository getBookmarkProvider() {
        return bookmarkProvider.get();
    }

    public final app.filters.FilterRepository getFilterRepository() {
        return filterRepositoryProvider.get();
    }

    public final dao.CategoryMembershipDao getCategoryMembershipDao() {
        return categoryMembershipDaoProvider.get();
    }

    public final app.search2.CatalogRepository getCatalogProvider() {
        return catalogProvider.get();
    }

    /**
     * Each call builds a new presenter. viewNavigator is read from navigatorHolder on every call, so
     * a later assignment is picked up.
     */
    public final AuthPresenter createActivityComponent(Activity activity) {
        // Lazy dependencies are resolved here, creating each on its first use; analyticsTracker is
        // the field built during construction.
        app.filters.FilterRepository articleRepository = getFilterRepository();
        vc.HotzoneController hotzoneController = hotzoneControllerProvider.get();
        app.settings2.AppConfig config = settingsProvider.get();
        MyLibrary library = libraryProvider.get();
        // Fails if createHelpers has not yet set the navigator.
        app.nav.ViewNavigator navigator = navigatorHolder.navigator;
        Intrinsics.checkNotNull(navigator);
        UiDialogs dialogs = userSessionProvider.get();
        // analyticsRepositoryProvider and socialSigninManagerProvider are passed unresolved; the other dependencies are
        // resolved above.
        return new AuthPresenter(activity, articleRepository, hotzoneController, config,
                library, navigator, dialogs, analyticsTracker, analyticsRepositoryProvider,
                socialSigninManagerProvider
        );
    }

    public final issue.open.IssueOpener createPresenterComponent(ReaderActivity readerActivity) {
        // Builds a full AuthPresenter first, so it fails the same way when the navigator is
        // missing.
        AuthPresenter authPresenter = createActivityComponent(readerActivity);
        app.nav.ViewNavigator navigator = navigatorHolder.navigator;
        Intrinsics.checkNotNull(navigator);

        // userSessionProvider and libraryProvider are handed over as Lazy, so the IssueOpener
        // resolves them when it needs them.
        return new issue.open.IssueOpener(readerActivity, authPresenter, navigator, userSessionProvider, libraryProvider);
    }

    /**
     * Returns the ViewNavigator currently held by navigatorHolder.
     */
    public final app.nav.ViewNavigator getViewNavigator() {
        app.nav.ViewNavigator navigator = navigatorHolder.navigator;
        Intrinsics.checkNotNull(navigator);
        return navigator;
    }

    /** The network state the article view asks (offline or not). */
    public final common.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /** Builds the alerts the article view shows. */
    public final common.UserNotification getUserNotification() {
        return userNotification;
    }

    /** The client the reading map posts reading times through (ReadArticles/Add). */
    public final ub.ApiClient getReadingMapService() {
        return apiClientProvider.get();
    }

    /** The API client (the same object as getReadingMapService()). */
    public final ub.ApiClient getApiClient() {
        return apiClientProvider.get();
    }

    public final ud.AppState getAppState() {
        return appStateProvider.get();
    }

    public final search.SearchRepository getSearchProvider() {
        return searchProvider.get();
    }

    public final jj.SocialSigninManager getSocialSigninManager() {
        return socialSigninManagerProvider.get();
    }

    public final UiDialogs getUserSessionProvider() {
        return userSessionProvider.get();
    }

    public final app.settings2.AppSettings getUserSettings() {
        // Wraps the graph's serverProvider; RequestHelperFactory reads the debug server mode from
        // this object.
        return appSettingsProvider.get();
    }

    public final app.settings2.AppConfig getAppConfig() {
        return settingsProvider.get();
    }

    public final ServiceRepository getServiceManager() {
        // Reads the same Lazy as getServiceRepository.
        return serviceRepositoryProvider.get();
    }

    public final app.nav.ViewNavigator getNavigationController() {
        // Another name for getViewNavigator, with the same null check.
        return getViewNavigator();
    }

    /**
     * The navigator again, under the name the reading screens use.
     */
    public final app.nav.ViewNavigator getPageController() {
        return getViewNavigator();
    }

    /**
     * The newspapers (catalog) repository, under the name the publications screens use; the same
     * object as getFilterRepository().
     */
    public final app.filters.FilterRepository getNewspaperProvider() {
        return filterRepositoryProvider.get();
    }

    public final ServiceReachabilityManager getServiceReachability() {
        return serviceReachabilityProvider.get();
    }

    public final ServiceRepository getServiceRepository() {
        return serviceRepositoryProvider.get();
    }

    public final vc.HotzoneController getHotzoneController() {
        return hotzoneControllerProvider.get();
    }

    /**
     * Device and client description (device id, model, service name, versions).
     */
    public final app.settings2.DeviceIdProvider getGeneralInfo() {
        // Returns a field built during construction, not a Lazy, so no object is created here.
        return deviceIdProvider;
    }

    /**
     * Holds the client configuration (v1/clientconfig) that the analytics configuration is read from.
     */
    public final app.interests.PersonalizationManager getClientConfigRepository() {
        return personalizationProvider.get();
    }

    /**
     * The account requests go to now; null when there is none.
     */
    public final com.evsanor.pressreader.android.core.Service getActiveService() {
        // Asks the repository on every call rather than keeping the service.
        return serviceRepositoryProvider.get().getCurrentService();
    }

    /**
     * Counts the titles of an account's catalog by the account's key (util.ServiceUtils.buildCidKey).
     */
    public final app.catalog.IssueCounter getIssueCounter() {
        // A new counter on each call, over the shared service repository.
        return new app.catalog.IssueCounter(serviceRepositoryProvider.get());
    }

    /** The premium offer the onboarding starts (AppConfig.premium.enabled). */
    public app.fensator.PremiumService premiumService;

    public final app.fensator.PremiumService getPremiumService() {
        return premiumService;
    }
}
