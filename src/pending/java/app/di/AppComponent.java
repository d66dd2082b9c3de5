package app.di;

import android.content.Context;

import app.catalog.EditionStorage;
import app.catalog.NightEditionCatalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.api.ServicePinger;
import app.api.ReadArticlesClient;
import app.api.TrialEligibilityRepository;

import app.service.ConnectivityMonitor;
import app.service.MultiProvider;
import app.service.UiDialogs;
import app.service.UiDialogsProvider;
import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;
import service.ServiceFactory;

/**
 * Builds the whole provider graph once, in the constructor. Each provider captures its
 * dependencies as references when it is created, so a binding must be assigned before anything
 * that takes it. Moved above its dependency, a field is passed as null and a local won't compile.
 */
public final class AppComponent implements AppGraph {
    public final AppModule appModule;

    public final DataModule dataModule;

    public final ComponentHolder2 netModule;

    public final network.NetworkModule networkModule;

    /**
     * The provider fields are public and mutable, but dependents captured the original references
     * during construction. Reassigning a field later changes only code that reads the field
     * directly, not the graph built here.
     */
    public javax.inject.Provider<Context> contextProvider;

    public javax.inject.Provider<storage.KeyValueStore> primaryStoreProvider;

    public javax.inject.Provider<reader.ServiceRegistry> serviceProvider;

    public javax.inject.Provider<reader.ConfigService> configProvider;

    public javax.inject.Provider<storage.KeyValueStore> secondaryStoreProvider;

    public javax.inject.Provider<config.LocaleStore> localeStoreProvider;

    public javax.inject.Provider<app.nav.ViewNavigator> navigatorProvider;

    public javax.inject.Provider<config.Session> sessionProvider;

    public javax.inject.Provider<config.SessionManager> sessionManagerProvider;

    public javax.inject.Provider<com.evsanor.pressreader.android.core.AccountService> accountProvider;

    public javax.inject.Provider<app.analytics2.AnalyticsTracker> analyticsProvider;

    public javax.inject.Provider<ServiceRepository> databaseProvider;

    public javax.inject.Provider<reader.ContentRepository> repositoryProvider;

    public javax.inject.Provider<reader.AuthService> authProvider;

    public javax.inject.Provider<reader.Preferences> preferencesProvider;

    public javax.inject.Provider<com.evsanor.pressreader.android.core.mylibrary.LibraryManager> libraryProvider;

    public javax.inject.Provider<downloads.DownloadQueue> downloadProvider;

    public javax.inject.Provider<UiDialogsProvider> pageProvider;

    public javax.inject.Provider<issues.IssueStore> issueProvider;

    public javax.inject.Provider<issues.ArticleStore> articleProvider;

    public javax.inject.Provider<NightEditionCatalog> bundleProvider;

    public javax.inject.Provider<EditionStorage> fileProvider;

    public javax.inject.Provider<issues.ContentStore> contentProvider;

    public javax.inject.Provider<issues.ImageStore> imageProvider;

    public javax.inject.Provider<events.EventBus> eventProvider;

    public javax.inject.Provider<ServicePinger> subscriptionProvider;

    public javax.inject.Provider<ConnectivityMonitor> feedProvider;

    public javax.inject.Provider<config.Notifications> notificationProvider;

    public javax.inject.Provider<loading.Loader> loaderProvider;

    public javax.inject.Provider<interceptors.InterceptorList> listProvider;

    /**
     * The single contribution; interceptorsProvider below is the set assembled from it.
     */
    public javax.inject.Provider<Set<interceptors.Interceptor>> interceptorProvider;

    /**
     * The assembled set that mapperProvider is built on.
     */
    public javax.inject.Provider<Set<interceptors.Interceptor>> interceptorsProvider;

    public javax.inject.Provider<interceptors.Mapper> mapperProvider;

    public javax.inject.Provider<locale.Locales> localeProvider;

    public javax.inject.Provider<locale.LocaleResolver> localeResolverProvider;

    public javax.inject.Provider<urls.UrlBuilder> urlProvider;

    public javax.inject.Provider<ReadArticlesClient> dispatcherProvider;

    public javax.inject.Provider<sync.SyncService> syncProvider;

    public javax.inject.Provider<MultiProvider> multiProvider;

    public javax.inject.Provider<messages.MessageCenter> messageProvider;

    public javax.inject.Provider<files.FileStorage> storageProvider;

    public javax.inject.Provider<search.SearchService> searchProvider;

    public javax.inject.Provider<com.evsanor.pressreader.android.core.auth.AuthManager> locationProvider;

    public javax.inject.Provider<views.ViewFactory> viewProvider;

    public javax.inject.Provider<parsing.ParserConfig> viewModelProvider;

    public javax.inject.Provider<parsing.Parser> parserProvider;

    public javax.inject.Provider<formatting.Formatter> formatterProvider;

    public javax.inject.Provider<analytics.Resolver> resolverProvider;

    public javax.inject.Provider<handlers.Validator> validatorProvider;

    public javax.inject.Provider<handlers.EventHandler> handlerProvider;

    public javax.inject.Provider<handlers.Tracker> trackerProvider;

    public javax.inject.Provider<updates.Updater> updaterProvider;

    public javax.inject.Provider<serialization.ObjectFactory> factoryProvider;

    public javax.inject.Provider<serialization.Serializer> serializerProvider;

    public javax.inject.Provider<config.Pipeline> pipelineProvider;

    public javax.inject.Provider<routing.Router> routerProvider;

    public javax.inject.Provider<formatting.Scheduler> schedulerProvider;

    public javax.inject.Provider<TrialEligibilityRepository> sourceProvider;

    public javax.inject.Provider<handlers.Filter> filterProvider;

    public javax.inject.Provider<updates.MainController> mainProvider;

    // Each factory is wrapped in a caching provider unless it already is one.
    public AppComponent(DataModule dataModule, network.NetworkModule networkModule, ComponentHolder2 netModule,
            AppModule appModule, StorageModule storageModule, AppComponent.Options options) {
        this.appModule = appModule;
        this.dataModule = dataModule;
        this.netModule = netModule;
        this.networkModule = networkModule;
        this.contextProvider = ModuleProviderFactory.createContext(dataModule);
        javax.inject.Provider primaryStore = new StorageProviderFactory(storageModule, this.contextProvider, 0);
        // The instanceof check stops a provider that already is a CachingProvider from being
        // wrapped a second time.
        primaryStoreProvider = !(primaryStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(primaryStore) : primaryStore;
        javax.inject.Provider serviceRegistry = reader.ServiceRegistryFactory.InstanceHolder.INSTANCE;
        serviceProvider = !(serviceRegistry instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(serviceRegistry) : serviceRegistry;
        javax.inject.Provider configService = reader.ConfigServiceFactory.InstanceHolder.INSTANCE;
        configProvider = !(configService instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(configService) : configService;
        javax.inject.Provider<Context> context = this.contextProvider;
        javax.inject.Provider secondaryStore = new StorageProviderFactory(storageModule, context, 1);
        secondaryStoreProvider = !(secondaryStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(secondaryStore) : secondaryStore;
        javax.inject.Provider localeStore = interceptors.IndexedFactory.createLocaleStore(this.contextProvider);
        localeStoreProvider = !(localeStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(localeStore) : localeStore;
        // Left unwrapped, like bundleProvider, listProvider, interceptorProvider,
        // dispatcherProvider, searchProvider, routerProvider and sourceProvider. Each get() on
        // these goes straight to the factory.
        navigatorProvider = new NavigatorProvider(netModule);
        javax.inject.Provider session = interceptors.IndexedFactory.createSession(this.contextProvider);
        // session is wrapped in place, so the sessionManager and account factories below receive
        // the same wrapped provider that sessionProvider holds, not the raw factory.
        if (!(session instanceof scoping.CachingProvider)) {
            session = new scoping.CachingProvider<>(session);
        }
        this.sessionProvider = session;
        javax.inject.Provider sessionManager = service.ServiceModuleFactory.createSessionManager(this.contextProvider, localeStoreProvider, navigatorProvider, session);
        if (!(sessionManager instanceof scoping.CachingProvider)) {
            sessionManager = new scoping.CachingProvider<>(sessionManager);
        }
        sessionManagerProvider = sessionManager;
        javax.inject.Provider account = service.ServiceModuleFactory.createAccountService(this.contextProvider, sessionManager, this.sessionProvider, localeStoreProvider);
        accountProvider = !(account instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(account) : account;
        javax.inject.Provider analyticsTracker = analytics.AnalyticsTrackerFactory.InstanceHolder.INSTANCE;
        if (!(analyticsTracker instanceof scoping.CachingProvider)) {
            analyticsTracker = new scoping.CachingProvider<>(analyticsTracker);
        }
        analyticsProvider = analyticsTracker;
        // Receives the wrapped analyticsTracker, the same object held by analyticsProvider and
        // later passed to the main controller.
        javax.inject.Provider repository = ServiceFactory.createRepository(this.contextProvider, accountProvider, this.sessionProvider, localeStoreProvider, analyticsTracker);
        if (!(repository instanceof scoping.CachingProvider)) {
            repository = new scoping.CachingProvider<>(repository);
        }
        // databaseProvider must be set here. The library, download, content, connectivity,
        // notification, auth, object factory, serializer and source bindings below all read it.
        databaseProvider = repository;
        javax.inject.Provider contentRepository = new interceptors.IndexedFactory(repository, 17);
        repositoryProvider = !(contentRepository instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(contentRepository) : contentRepository;
        javax.inject.Provider authService = reader.AuthServiceFactory.InstanceHolder.INSTANCE;
        authProvider = !(authService instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(authService) : authService;
        javax.inject.Provider preferences = reader.PreferencesFactory.InstanceHolder.INSTANCE;
        preferencesProvider = !(preferences instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(preferences) : preferences;
        javax.inject.Provider<ServiceRepository> repositoryForLibrary = databaseProvider;
        javax.inject.Provider library = new interceptors.IndexedFactory(repositoryForLibrary, 8);
        this.libraryProvider = !(library instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(library) : library;
        javax.inject.Provider<Context> contextForDownloads = this.contextProvider;
        javax.inject.Provider<config.Session> sessionForDownloads = this.sessionProvider;
        javax.inject.Provider<ServiceRepository> repositoryForDownloads = databaseProvider;
        javax.inject.Provider download = new UiDialogs(contextForDownloads, sessionForDownloads, repositoryForDownloads, 3);
        downloadProvider = !(download instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(download) : download;
        javax.inject.Provider dialogs = ServiceReachabilityManager.InstanceHolder.INSTANCE;
        this.pageProvider = !(dialogs instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(dialogs) : dialogs;
        javax.inject.Provider issueStore = issues.IssueStoreFactory.InstanceHolder.INSTANCE;
        issueProvider = !(issueStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(issueStore) : issueStore;
        javax.inject.Provider articleStore = issues.ArticleStoreFactory.InstanceHolder.INSTANCE;
        articleProvider = !(articleStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(articleStore) : articleStore;
        javax.inject.Provider<Context> contextForCatalog = this.contextProvider;
        // catalogFactory is never wrapped, and editionStorage is built on it directly. So
        // bundleProvider and editionStorage each call the factory on their own.
        interceptors.IndexedFactory catalogFactory = new interceptors.IndexedFactory(contextForCatalog, 5);
        bundleProvider = catalogFactory;
        javax.inject.Provider editionStorage = new interceptors.IndexedFactory(catalogFactory, 4);
        // Wrapped before use, so contentStore and fileProvider go through one provider.
        if (!(editionStorage instanceof scoping.CachingProvider)) {
            editionStorage = new scoping.CachingProvider<>(editionStorage);
        }
        fileProvider = editionStorage;
        javax.inject.Provider<ServiceRepository> repositoryForContent = databaseProvider;
        javax.inject.Provider<config.LocaleStore> localeStoreForContent = localeStoreProvider;
        javax.inject.Provider contentStore = new UiDialogs(repositoryForContent, editionStorage, localeStoreForContent, 1);
        contentProvider = !(contentStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(contentStore) : contentStore;
        javax.inject.Provider imageStore = issues.ImageStoreFactory.InstanceHolder.INSTANCE;
        imageProvider = !(imageStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(imageStore) : imageStore;
        javax.inject.Provider<com.evsanor.pressreader.android.core.AccountService> accountForEvents = accountProvider;
        javax.inject.Provider eventBus = new ModuleBindingFactory(dataModule, accountForEvents, 2);
        eventProvider = !(eventBus instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(eventBus) : eventBus;
        javax.inject.Provider<config.LocaleStore> localeStoreForPinger = localeStoreProvider;
        javax.inject.Provider pinger = new interceptors.IndexedFactory(localeStoreForPinger, 9);
        // pinger is wrapped before the connectivity factory takes it, keeping subscriptionProvider
        // and the connectivity monitor on one provider.
        if (!(pinger instanceof scoping.CachingProvider)) {
            pinger = new scoping.CachingProvider<>(pinger);
        }
        subscriptionProvider = pinger;
        javax.inject.Provider<ServiceRepository> repositoryForConnectivity = databaseProvider;
        javax.inject.Provider connectivity = new factories.PairFactory(pinger, repositoryForConnectivity, 2);
        feedProvider = !(connectivity instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(connectivity) : connectivity;
        javax.inject.Provider<Context> contextForNotifications = this.contextProvider;
        javax.inject.Provider<ServiceRepository> repositoryForNotifications = databaseProvider;
        javax.inject.Provider notifications = new factories.PairFactory(contextForNotifications, repositoryForNotifications, 3);
        if (!(notifications instanceof scoping.CachingProvider)) {
            notifications = new scoping.CachingProvider<>(notifications);
        }
        notificationProvider = notifications;
        javax.inject.Provider<Context> contextForLoader = this.contextProvider;
        // feedProvider must already be assigned; the loader, the read-articles factory and the
        // multi provider all depend on it.
        javax.inject.Provider<ConnectivityMonitor> connectivityForLoader = feedProvider;
        javax.inject.Provider<config.LocaleStore> localeStoreForLoader = localeStoreProvider;
        javax.inject.Provider<config.SessionManager> sessionManagerForLoader = sessionManagerProvider;
        javax.inject.Provider<UiDialogsProvider> dialogsForLoader = this.pageProvider;
        loading.LoaderFactory loaderFactory = new loading.LoaderFactory(contextForLoader, connectivityForLoader, localeStoreForLoader, sessionManagerForLoader, dialogsForLoader, notifications);
        javax.inject.Provider loader;
        // The Object cast keeps this instanceof legal Java whatever LoaderFactory's class
        // hierarchy is. The test itself is the same as for every other binding.
        if ((Object) loaderFactory instanceof scoping.CachingProvider) {
            loader = loaderFactory;
        } else {
            loader = new scoping.CachingProvider<>(loaderFactory);
        }
        loaderProvider = loader;
        // Built on the wrapped loader, not on loaderFactory, so it goes through the same provider
        // as loaderProvider.
        interceptors.IndexedFactory listFactory = new interceptors.IndexedFactory(loader, 1);
        listProvider = listFactory;
        interceptorProvider = new ModuleBindingFactory(dataModule, listFactory, 0);
        // The set gets no individual elements. interceptorProvider is its only contribution, so
        // every interceptor has to come through that one binding.
        List emptyList = Collections.emptyList();
        ArrayList contributions = new ArrayList<>(1);
        contributions.add(interceptorProvider);
        scoping.ProviderSet interceptorSet = new scoping.ProviderSet<>(emptyList, contributions, null);
        interceptorsProvider = interceptorSet;
        // mapper depends on the assembled interceptor set, so it has to come after
        // interceptorsProvider.
        javax.inject.Provider mapper = new interceptors.IndexedFactory(interceptorSet, 0);
        mapperProvider = !(mapper instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(mapper) : mapper;
        javax.inject.Provider locales = locale.LocalesFactory.InstanceHolder.INSTANCE;
        if (!(locales instanceof scoping.CachingProvider)) {
            locales = new scoping.CachingProvider<>(locales);
        }
        localeProvider = locales;
        javax.inject.Provider localeResolver = new ModuleBindingFactory(dataModule, locales, 1);
        localeResolverProvider = !(localeResolver instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(localeResolver) : localeResolver;
        javax.inject.Provider<Context> contextForUrls = this.contextProvider;
        javax.inject.Provider urlBuilder = new interceptors.IndexedFactory(contextForUrls, 2);
        urlProvider = !(urlBuilder instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(urlBuilder) : urlBuilder;
        javax.inject.Provider<ConnectivityMonitor> connectivityForArticles = feedProvider;
        // readArticlesFactory stays unwrapped both as dispatcherProvider and as the input to sync.
        interceptors.IndexedFactory readArticlesFactory = new interceptors.IndexedFactory(connectivityForArticles, 10);
        dispatcherProvider = readArticlesFactory;
        javax.inject.Provider sync = new interceptors.IndexedFactory(readArticlesFactory, 3);
        syncProvider = !(sync instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(sync) : sync;
        javax.inject.Provider<ConnectivityMonitor> connectivityForMulti = feedProvider;
        javax.inject.Provider<loading.Loader> loaderForMulti = loaderProvider;
        javax.inject.Provider<config.LocaleStore> localeStoreForMulti = localeStoreProvider;
        javax.inject.Provider multi = new UiDialogs(connectivityForMulti, loaderForMulti, localeStoreForMulti, 0);
        multiProvider = !(multi instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(multi) : multi;
        javax.inject.Provider messageCenter = messages.MessageCenterFactory.InstanceHolder.INSTANCE;
        messageProvider = !(messageCenter instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(messageCenter) : messageCenter;
        javax.inject.Provider<reader.Preferences> preferencesForStorage = preferencesProvider;
        javax.inject.Provider fileStorage = new interceptors.IndexedFactory(preferencesForStorage, 18);
        storageProvider = !(fileStorage instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(fileStorage) : fileStorage;
        // searchFactory is unwrapped and is handed straight to the auth manager factory as well as
        // stored in searchProvider.
        ModuleProviderFactory searchFactory = new ModuleProviderFactory(dataModule, 1);
        searchProvider = searchFactory;
        javax.inject.Provider<config.SessionManager> sessionManagerForAuth = sessionManagerProvider;
        javax.inject.Provider<config.Session> sessionForAuth = this.sessionProvider;
        javax.inject.Provider<ServiceRepository> repositoryForAuth = databaseProvider;
        javax.inject.Provider authManager = new service.ServiceModuleFactory(sessionManagerForAuth, sessionForAuth, repositoryForAuth, searchFactory, 1);
        locationProvider = !(authManager instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(authManager) : authManager;
        javax.inject.Provider viewFactory = ModuleProviderFactory.createViewFactory(dataModule);
        viewProvider = !(viewFactory instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(viewFactory) : viewFactory;
        javax.inject.Provider parserConfig = ModuleBindingFactory.createParserConfig(dataModule, this.contextProvider);
        // parserConfig is wrapped before the parser factory takes it, so the parser and
        // viewModelProvider share one provider.
        if (!(parserConfig instanceof scoping.CachingProvider)) {
            parserConfig = new scoping.CachingProvider<>(parserConfig);
        }
        viewModelProvider = parserConfig;
        javax.inject.Provider parser = ParserFactory.create(dataModule, this.contextProvider, viewProvider, parserConfig);
        // parser is wrapped before the formatter and scheduler factories use it, so both get the
        // same provider as parserProvider.
        if (!(parser instanceof scoping.CachingProvider)) {
            parser = new scoping.CachingProvider<>(parser);
        }
        parserProvider = parser;
        javax.inject.Provider formatter = factories.PairFactory.create(parser, viewProvider);
        formatterProvider = !(formatter instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(formatter) : formatter;
        javax.inject.Provider resolver = analytics.ResolverFactory.InstanceHolder.INSTANCE;
        resolverProvider = !(resolver instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(resolver) : resolver;
        javax.inject.Provider validator = handlers.ValidatorFactory.InstanceHolder.INSTANCE;
        validatorProvider = !(validator instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(validator) : validator;
        javax.inject.Provider eventHandler = handlers.EventHandlerFactory.InstanceHolder.INSTANCE;
        handlerProvider = !(eventHandler instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(eventHandler) : eventHandler;
        javax.inject.Provider tracker = handlers.TrackerFactory.InstanceHolder.INSTANCE;
        if (!(tracker instanceof scoping.CachingProvider)) {
            tracker = new scoping.CachingProvider<>(tracker);
        }
        trackerProvider = tracker;
        // Reads formatterProvider, resolverProvider, validatorProvider and handlerProvider, so all
        // four must be assigned above.
        javax.inject.Provider updater = ServiceFactory.createUpdater(formatterProvider, resolverProvider, validatorProvider, handlerProvider, tracker);
        updaterProvider = !(updater instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(updater) : updater;
        javax.inject.Provider<Context> contextForObjects = this.contextProvider;
        javax.inject.Provider<ServiceRepository> repositoryForObjects = databaseProvider;
        javax.inject.Provider objectFactory = new ObjectFactoryProvider(dataModule, contextForObjects, repositoryForObjects);
        factoryProvider = !(objectFactory instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(objectFactory) : objectFactory;
        javax.inject.Provider<Context> contextForSerializer = this.contextProvider;
        javax.inject.Provider<ServiceRepository> repositoryForSerializer = databaseProvider;
        javax.inject.Provider serializer = new factories.PairFactory(contextForSerializer, repositoryForSerializer, 5);
        serializerProvider = !(serializer instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(serializer) : serializer;
        javax.inject.Provider<Context> contextForPipeline = this.contextProvider;
        javax.inject.Provider<config.LocaleStore> localeStoreForPipeline = localeStoreProvider;
        javax.inject.Provider<config.Notifications> notificationsForPipeline = notificationProvider;
        javax.inject.Provider pipeline = new UiDialogs(contextForPipeline, localeStoreForPipeline, notificationsForPipeline, 2);
        pipelineProvider = !(pipeline instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(pipeline) : pipeline;
        javax.inject.Provider<config.LocaleStore> localeStoreForRouter = localeStoreProvider;
        javax.inject.Provider<app.nav.ViewNavigator> navigatorForRouter = navigatorProvider;
        javax.inject.Provider<com.evsanor.pressreader.android.core.mylibrary.LibraryManager> libraryForRouter = this.libraryProvider;
        // Not wrapped; it needs navigatorProvider and libraryProvider to be set already.
        routerProvider = new UiDialogs(localeStoreForRouter, navigatorForRouter, libraryForRouter, 4);
        javax.inject.Provider scheduler = interceptors.IndexedFactory.createScheduler(parserProvider);
        schedulerProvider = !(scheduler instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(scheduler) : scheduler;
        javax.inject.Provider<ServiceRepository> repositoryForSource = databaseProvider;
        // Unwrapped, and it must come before the main controller, which takes it.
        sourceProvider = new network.NetworkSourceFactory(networkModule, repositoryForSource);
        javax.inject.Provider filter = handlers.FilterFactory.InstanceHolder.INSTANCE;
        if (!(filter instanceof scoping.CachingProvider)) {
            filter = new scoping.CachingProvider<>(filter);
        }
        filterProvider = filter;
        // Last binding: it reads schedulerProvider, analyticsProvider, sourceProvider, filter and
        // localeStoreProvider, all of which are assigned above.
        javax.inject.Provider mainController = ServiceFactory.createMainController(schedulerProvider, analyticsProvider, sourceProvider, filter, localeStoreProvider);
        mainProvider = !(mainController instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(mainController) : mainController;
    }
}
