/*
 * Wires the app-wide bindings of AppComponent2 in one constructor, where each field is a
 * javax.inject.Provider and most are DoubleCheck wrappers around a lambda or a factory object, so
 * the first get() builds the instance and later calls hand back the same one. Bindings depend on
 * one another through these fields. A lambda reads a field only when it runs, while a factory
 * object built with a provider argument keeps the provider it was given at construction. The
 * context from AppModule and the ServiceRepository and AppConfig bindings feed most of the rest,
 * and one binding reaches outside the graph into ComponentHolder.instance.
 */
package app.di;

import android.content.Context;

import app.api.ReadArticlesClient;
import app.api.ServicePinger;
import app.catalog.EditionStorage;
import app.catalog.NightEditionCatalog;
import app.service.ConnectivityMonitor;
import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;
import app.service.UiDialogs;
import app.service.UiDialogsProvider;

/**
 * The provider graph AppComponent2 builds (new ProviderGraph(appModule, helperModule, configModule, componentHolder,
 * appHelperModule, null)) and reads its bindings from. Kept apart from app.di.AppComponent, whose own graph is built
 * from other modules (DataModule, NetworkModule, StorageModule).
 */
public final class ProviderGraph implements CoreComponent {
    public final AppModule appModule;

    /**
     * Built from appModule and not wrapped in DoubleCheck; most bindings below take their Context
     * from it, so it has to be assigned before any factory object that keeps it.
     */
    public javax.inject.Provider<Context> contextProvider;

    /**
     * Built from configModule without DoubleCheck; serverProvider hands this provider itself to
     * AppSettings, while themeProvider calls get() on it when the router is first built.
     */
    public javax.inject.Provider<app.nav.ViewNavigator> navigatorProvider;

    /**
     * Made by the analytics ProviderFactory from settingsProvider; pageProvider takes its
     * instance.
     */
    public javax.inject.Provider<ServicePinger> subscriptionProvider;

    public javax.inject.Provider<ReadArticlesClient> dispatcherProvider;

    public javax.inject.Provider<EditionStorage> fileProvider;

    public app.radio2.HelperModule helperModule;

    public NavigatorHolder configModule;

    public ValueHolder componentHolder;

    public Navigator appHelperModule;

    /**
     * Holds the DatabaseHelper built from the context; storeProvider takes it, and searchProvider
     * takes it through MultiProviderFactory.
     */
    public javax.inject.Provider<com.evsanor.pressreader.android.core.DatabaseHelper> networkClientProvider;

    public javax.inject.Provider<com.evsanor.pressreader.android.core.mylibrary.MyLibrary> libraryProvider;

    public javax.inject.Provider<ud.AppState> appStateProvider;

    /**
     * Not a DoubleCheck wrapper: it is the static INSTANCE of UiDialogsProvider.SingletonHolder,
     * so every ProviderGraph shares this one provider object.
     */
    public javax.inject.Provider<UiDialogs> userSessionProvider;

    /**
     * The AppConfig is read by serverProvider, storeProvider, cacheProvider,
     * preferenceHelperProvider, configHolderProvider, themeProvider and articleProvider, and
     * subscriptionProvider's factory keeps this provider from construction on.
     */
    public javax.inject.Provider<app.settings2.AppConfig> settingsProvider;

    public javax.inject.Provider<app.settings2.AppSettings> serverProvider;

    public javax.inject.Provider<app.search2.CatalogRepository> catalogProvider;

    public javax.inject.Provider<dao.CategoryMembershipDao> issueProvider;

    public javax.inject.Provider<app.filters.FilterRepository> articleProvider;

    public javax.inject.Provider<jc.BookmarkRepository> bookmarkProvider;

    public javax.inject.Provider<search.SearchRepository> searchProvider;

    public javax.inject.Provider<app.analytics2.AnalyticsTrackerImpl> analyticsTrackerProvider;

    public javax.inject.Provider<app.analytics2.CompositeAnalyticsTracker> storageHelperProvider;

    public javax.inject.Provider<lc.DownloadHelper> downloadHelperProvider;

    public javax.inject.Provider<app.analytics4.AnalyticsRepository> feedProvider;

    public javax.inject.Provider<ub.ApiClient> notificationProvider;

    public javax.inject.Provider<NightEditionCatalog> nightEditionProvider;

    public javax.inject.Provider<vc.HotzoneController> cacheProvider;

    public javax.inject.Provider<ConnectivityMonitor> preferenceHelperProvider;

    public javax.inject.Provider<jj.SocialSigninManager> accountProvider;

    public javax.inject.Provider<app.settings2.DeviceIdProvider> resourceHelperProvider;

    /**
     * Seven bindings below are built on this ServiceRepository; its subscriptions cache data
     * source is created inside the lambda, so DoubleCheck makes it once together with the
     * repository.
     */
    public javax.inject.Provider<ServiceRepository> storeProvider;

    public javax.inject.Provider<app.offline.OfflineActionRepository> offlineActionDatabaseProvider;

    public javax.inject.Provider<ServiceReachabilityManager> pageProvider;

    public javax.inject.Provider<com.evsanor.pressreader.android.core.auth.AuthService> authProvider;

    public javax.inject.Provider<ci.LogHelper> logHelperProvider;

    /**
     * Taken from the view-model graph rather than built here; see its assignment in the
     * constructor.
     */
    public javax.inject.Provider<app.account2.ProfileRepository> sectionProvider;

    /**
     * Built by WindowSizeProvider from the context and, unlike most of its neighbours, not wrapped
     * in DoubleCheck.
     */
    public javax.inject.Provider<app.preview.ArticlePreviewLayoutManager> eventProvider;
    /** The article actions popup's collections helper (one per process). */
    public javax.inject.Provider<collection.CollectionsHelper> collectionsHelperProvider;

    public javax.inject.Provider<app.interests.ServiceSubscriptionManager> subscriptionHelperProvider;

    public javax.inject.Provider<app.interests.PersonalizationManager> personalizationProvider;

    public javax.inject.Provider<app.settings2.RemoteConfigRepository> remoteConfigProvider;

    public javax.inject.Provider<app.settings2.ConfigHolder> configHolderProvider;

    public javax.inject.Provider<app.deeplink.DeepLinkRouter> themeProvider;

    /** The reader screen's article store (app.reader.ReaderPresenter). */
    public javax.inject.Provider<app.data.ArticleRepository> preferencesProvider;

    /**
     * The graph of AppComponent2. Like the graph below, every binding is assigned before the
     * bindings that take it; each is wrapped once in DoubleCheck, so the whole process shares one
     * instance per binding. The last argument only tells this constructor apart (callers pass null).
     * The profile repository is the one of the view-model graph (app.di2.AppComponent, held by
     * ComponentHolder.instance), read when first needed.
     */
    public ProviderGraph(AppModule appModule, app.radio2.HelperModule helperModule, NavigatorHolder configModule,
            ValueHolder componentHolder, Navigator appHelperModule, Void marker) {
        // Only appModule is final; the provider fields can be replaced later from outside, and a
        // lambda reading such a field would then see the replacement while a factory object keeps
        // the old one.
        this.appModule = appModule;
        this.helperModule = helperModule;
        this.configModule = configModule;
        this.componentHolder = componentHolder;
        this.appHelperModule = appHelperModule;
        contextProvider = AppProviderFactory.createProvider(appModule);
        navigatorProvider = new ProviderFactory(configModule);
        // The lambda reads contextProvider when get() first runs, not now; DoubleCheck then keeps
        // that one DatabaseHelper.
        networkClientProvider = dagger.internal.DoubleCheck.provider(
                () -> new com.evsanor.pressreader.android.core.DatabaseHelper(contextProvider.get()));
        // createAppConfig is given contextProvider itself, so that field must already be assigned;
        // the same holds for each factory object below that takes a provider argument.
        settingsProvider = dagger.internal.DoubleCheck.provider(app.analytics2.ProviderFactory.createAppConfig(contextProvider));
        resourceHelperProvider = dagger.internal.DoubleCheck.provider(app.analytics2.ProviderFactory.createDeviceIdProvider(contextProvider));
        // AppSettings gets the navigator provider unresolved and the other three values resolved
        // at first get().
        serverProvider = dagger.internal.DoubleCheck.provider(() -> new app.settings2.AppSettings(contextProvider.get(),
                settingsProvider.get(), navigatorProvider, resourceHelperProvider.get()));
        storeProvider = dagger.internal.DoubleCheck.provider(() -> new ServiceRepository(contextProvider.get(),
                networkClientProvider.get(), resourceHelperProvider.get(), settingsProvider.get(),
                new md.SubscriptionsCacheDataSource()));
        // The analytics ProviderFactory keeps the provider handed to it together with a kind
        // number, so settingsProvider must be set before this line runs.
        subscriptionProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(settingsProvider, 9));
        // Resolving pageProvider resolves subscriptionProvider and storeProvider, and through them
        // settings, context, the DatabaseHelper and the device id.
        pageProvider = dagger.internal.DoubleCheck.provider(
                () -> new ServiceReachabilityManager(subscriptionProvider.get(), storeProvider.get()));
        // dispatcherProvider's factory keeps pageProvider, and notificationProvider's factory
        // keeps dispatcherProvider, so these assignments must stay in this order.
        dispatcherProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(pageProvider, 10));
        // Catalog of night editions (kinds 5 and 4 of the analytics ProviderFactory), shared by the catalog repository.
        fileProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(contextProvider, 5));
        // Keeps fileProvider and so has to follow it; articleProvider's lambda reads this binding
        // later.
        nightEditionProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(fileProvider, 4));
        notificationProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(dispatcherProvider, 3));
        cacheProvider = dagger.internal.DoubleCheck.provider(
                () -> new vc.HotzoneController(contextProvider.get(), storeProvider.get(), settingsProvider.get()));
        analyticsTrackerProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(cacheProvider, 1));
        // A raw provider from MultiProviderFactory over appModule and the analytics tracker, left
        // unwrapped; only storageHelperProvider, whose factory is built on it, caches a result.
        javax.inject.Provider trackers = new MultiProviderFactory(appModule, analyticsTrackerProvider, 0);
        storageHelperProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(trackers, 0));
        // Method references to no-argument constructors; these bindings need no other binding, so
        // where they stand in the sequence does not matter.
        downloadHelperProvider = dagger.internal.DoubleCheck.provider(lc.DownloadHelper::new);
        feedProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(contextProvider, 2));
        preferenceHelperProvider = dagger.internal.DoubleCheck.provider(
                () -> new ConnectivityMonitor(pageProvider.get(), cacheProvider.get(), settingsProvider.get()));
        userSessionProvider = UiDialogsProvider.SingletonHolder.INSTANCE;
        appStateProvider = dagger.internal.DoubleCheck.provider(ud.AppState::new);
        logHelperProvider = dagger.internal.DoubleCheck.provider(ci.LogHelper::new);
        bookmarkProvider = dagger.internal.DoubleCheck.provider(jc.BookmarkRepository::new);
        catalogProvider = dagger.internal.DoubleCheck.provider(app.search2.CatalogRepository::new);
        // Built on storeProvider; themeProvider's lambda reads it.
        libraryProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(storeProvider, 8));
        // Here the MultiProviderFactory is wrapped directly, so unlike trackers its result is
        // cached.
        searchProvider = dagger.internal.DoubleCheck.provider(new MultiProviderFactory(appModule, networkClientProvider, 2));
        authProvider = dagger.internal.DoubleCheck.provider(
                () -> new com.evsanor.pressreader.android.core.auth.AuthService(storeProvider.get()));
        subscriptionHelperProvider = dagger.internal.DoubleCheck.provider(
                () -> new app.interests.ServiceSubscriptionManager(contextProvider.get(), storeProvider.get()));
        personalizationProvider = dagger.internal.DoubleCheck.provider(
                () -> new app.interests.PersonalizationManager(contextProvider.get(), storeProvider.get()));
        remoteConfigProvider = dagger.internal.DoubleCheck.provider(
                () -> new app.settings2.RemoteConfigRepository(contextProvider.get(), storeProvider.get()));
        // Resolves remoteConfigProvider at its first get(), which is assigned just above.
        configHolderProvider = dagger.internal.DoubleCheck.provider(() -> new app.settings2.ConfigHolder(contextProvider.get(),
                settingsProvider.get(), remoteConfigProvider.get()));
        // Resolves navigatorProvider and libraryProvider at its first get().
        themeProvider = dagger.internal.DoubleCheck.provider(
                () -> new app.deeplink.DeepLinkRouter(settingsProvider.get(), navigatorProvider.get(), libraryProvider.get()));
        eventProvider = new WindowSizeProvider(new WindowSizeFactory(), contextProvider, 0);
        collectionsHelperProvider = dagger.internal.DoubleCheck.provider(collection.CollectionsHelper::new);
        issueProvider = dagger.internal.DoubleCheck.provider(dao.CategoryMembershipDao::new);
        // ComponentHolder.instance is read and cast to app.di2.AppComponent only at first get();
        // ApplicationBootstrap assigns it after AppComponent2.create returns, so this binding must
        // not be resolved while that runs. DoubleCheck then keeps the repository it got the first
        // time.
        sectionProvider = dagger.internal.DoubleCheck.provider(
                () -> ((app.di2.AppComponent) ComponentHolder.instance).profileRepository.get());
        // Reads pageProvider, nightEditionProvider and settingsProvider, all set above;
        // offlineActionDatabaseProvider's factory keeps articleProvider, so it has to come after
        // this line.
        articleProvider = dagger.internal.DoubleCheck.provider(() -> new app.filters.FilterRepository(pageProvider.get(),
                nightEditionProvider.get(), settingsProvider.get()));
        offlineActionDatabaseProvider = dagger.internal.DoubleCheck.provider(new app.analytics2.ProviderFactory(articleProvider, 18));
        accountProvider = dagger.internal.DoubleCheck.provider(jj.SocialSigninManager::new);
        // ArticleRepository's constructor takes no argument, so this binding depends on nothing
        // assigned before it.
        preferencesProvider = dagger.internal.DoubleCheck.provider(app.data.ArticleRepository::new);
    }
}
