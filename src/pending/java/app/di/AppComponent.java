/*
 * Builds the application's dependency graph in its constructor by creating one provider per
 * binding and storing it in a public field. Providers are created in dependency order: each
 * factory receives the already-built providers it needs, so a field read before its assignment
 * would hand a null provider to its dependents. Most providers are wrapped in
 * scoping.CachingProvider before being stored or passed on, so a field and the bindings that
 * depend on it hold the same wrapped object. The given modules are kept in fields, and dataModule
 * and networkModule are also handed to several factories.
 */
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

public final class AppComponent implements AppGraph {
    public final AppModule appModule;

    public final DataModule dataModule;

    /**
     * The NavigatorHolder passed in; it is handed to NavigatorProvider to build navigatorProvider.
     */
    public final NavigatorHolder netModule;

    public final network.NetworkModule networkModule;

    /**
     * Built from dataModule and stored without a caching wrapper; many bindings below take it as
     * input, so it is created first.
     */
    public inject.Provider<Context> contextProvider;

    /**
     * Both KeyValueStore bindings come from StorageProviderFactory, told apart only by its last
     * argument: 0 for this one, 1 for secondaryStoreProvider.
     */
    public inject.Provider<storage.KeyValueStore> primaryStoreProvider;

    public inject.Provider<reader.ServiceRegistry> serviceProvider;

    public inject.Provider<reader.ConfigService> configProvider;

    public inject.Provider<storage.KeyValueStore> secondaryStoreProvider;

    public inject.Provider<config.LocaleStore> localeStoreProvider;

    public inject.Provider<app.nav.ViewNavigator> navigatorProvider;

    public inject.Provider<config.Session> sessionProvider;

    public inject.Provider<config.SessionManager> sessionManagerProvider;

    public inject.Provider<com.evsanor.pressreader.android.core.AccountService> accountProvider;

    public inject.Provider<app.analytics2.AnalyticsTracker> analyticsProvider;

    public inject.Provider<ServiceRepository> databaseProvider;

    public inject.Provider<reader.ContentRepository> repositoryProvider;

    public inject.Provider<reader.AuthService> authProvider;

    public inject.Provider<reader.Preferences> preferencesProvider;

    public inject.Provider<com.evsanor.pressreader.android.core.mylibrary.LibraryManager> libraryProvider;

    public inject.Provider<downloads.DownloadQueue> downloadProvider;

    public inject.Provider<UiDialogsProvider> pageProvider;

    public inject.Provider<issues.IssueStore> issueProvider;

    public inject.Provider<issues.ArticleStore> articleProvider;

    /**
     * Kept unwrapped, so each get reaches the catalog factory directly; fileProvider is built on
     * top of it.
     */
    public inject.Provider<NightEditionCatalog> bundleProvider;

    public inject.Provider<EditionStorage> fileProvider;

    public inject.Provider<issues.ContentStore> contentProvider;

    public inject.Provider<issues.ImageStore> imageProvider;

    public inject.Provider<events.EventBus> eventProvider;

    public inject.Provider<ServicePinger> subscriptionProvider;

    public inject.Provider<ConnectivityMonitor> feedProvider;

    public inject.Provider<config.Notifications> notificationProvider;

    public inject.Provider<loading.Loader> loaderProvider;

    public inject.Provider<interceptors.InterceptorList> listProvider;

    /**
     * The single interceptor contribution, made by ModuleBindingFactory from dataModule and
     * listProvider; it is not wrapped.
     */
    public inject.Provider<Set<interceptors.Interceptor>> interceptorProvider;

    /**
     * The ProviderSet that gathers interceptorProvider; mapperProvider is built from this set, not
     * from the single contribution.
     */
    public inject.Provider<Set<interceptors.Interceptor>> interceptorsProvider;

    public inject.Provider<interceptors.Mapper> mapperProvider;

    public inject.Provider<locale.Locales> localeProvider;

    public inject.Provider<locale.LocaleResolver> localeResolverProvider;

    public inject.Provider<urls.UrlBuilder> urlProvider;

    /**
     * Stored unwrapped; syncProvider is built on this same factory object.
     */
    public inject.Provider<ReadArticlesClient> dispatcherProvider;

    public inject.Provider<sync.SyncService> syncProvider;

    public inject.Provider<MultiProvider> multiProvider;

    public inject.Provider<messages.MessageCenter> messageProvider;

    public inject.Provider<files.FileStorage> storageProvider;

    /**
     * Stored unwrapped and also passed straight into the factory behind locationProvider.
     */
    public inject.Provider<search.SearchService> searchProvider;

    public inject.Provider<com.evsanor.pressreader.android.core.auth.AuthManager> locationProvider;

    public inject.Provider<views.ViewFactory> viewProvider;

    public inject.Provider<parsing.ParserConfig> viewModelProvider;

    public inject.Provider<parsing.Parser> parserProvider;

    public inject.Provider<formatting.Formatter> formatterProvider;

    public inject.Provider<analytics.Resolver> resolverProvider;

    public inject.Provider<handlers.Validator> validatorProvider;

    public inject.Provider<handlers.EventHandler> handlerProvider;

    public inject.Provider<handlers.Tracker> trackerProvider;

    public inject.Provider<updates.Updater> updaterProvider;

    public inject.Provider<serialization.ObjectFactory> factoryProvider;

    public inject.Provider<serialization.Serializer> serializerProvider;

    public inject.Provider<config.Pipeline> pipelineProvider;

    /**
     * One of the few bindings stored without a caching wrapper.
     */
    public inject.Provider<routing.Router> routerProvider;

    public inject.Provider<formatting.Scheduler> schedulerProvider;

    /**
     * Built from networkModule and databaseProvider and stored unwrapped; the main controller
     * depends on it.
     */
    public inject.Provider<TrialEligibilityRepository> sourceProvider;

    public inject.Provider<handlers.Filter> filterProvider;

    public inject.Provider<updates.MainController> mainProvider;

    // Each factory is wrapped in a caching provider unless it already is one.
    public AppComponent(DataModule dataModule, network.NetworkModule networkModule, NavigatorHolder netModule,
            AppModule appModule, StorageModule storageModule, AppComponent.Options options) {
        this.appModule = appModule;
        this.dataModule = dataModule;
        this.netModule = netModule;
        this.networkModule = networkModule;
        // Everything that needs a Context reads this field, so it must be set before any of those
        // factories are created.
        this.contextProvider = ModuleProviderFactory.createContext(dataModule);
        inject.Provider primaryStore = new StorageProviderFactory(storageModule, this.contextProvider, 0);
        primaryStoreProvider = !(primaryStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(primaryStore) : primaryStore;
        // Singleton factories from InstanceHolder go through the same check, so an INSTANCE that
        // is already a CachingProvider is stored as is and never wrapped twice.
        inject.Provider serviceRegistry = reader.ServiceRegistryFactory.InstanceHolder.INSTANCE;
        serviceProvider = !(serviceRegistry instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(serviceRegistry) : serviceRegistry;
        inject.Provider configService = reader.ConfigServiceFactory.InstanceHolder.INSTANCE;
        configProvider = !(configService instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(configService) : configService;
        inject.Provider<Context> context = this.contextProvider;
        inject.Provider secondaryStore = new StorageProviderFactory(storageModule, context, 1);
        secondaryStoreProvider = !(secondaryStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(secondaryStore) : secondaryStore;
        inject.Provider localeStore = interceptors.IndexedFactory.createLocaleStore(this.contextProvider);
        localeStoreProvider = !(localeStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(localeStore) : localeStore;
        // Not wrapped, so every get goes to NavigatorProvider, which was given netModule.
        navigatorProvider = new NavigatorProvider(netModule);
        inject.Provider session = interceptors.IndexedFactory.createSession(this.contextProvider);
        // session is wrapped before it is passed to createSessionManager, so the session manager
        // and sessionProvider share one wrapped provider rather than the raw factory.
        if (!(session instanceof scoping.CachingProvider)) {
            session = new scoping.CachingProvider<>(session);
        }
        this.sessionProvider = session;
        // Needs localeStoreProvider, navigatorProvider and the wrapped session, which is why those
        // three are assigned above this call.
        inject.Provider sessionManager = service.ServiceModuleFactory.createSessionManager(this.contextProvider, localeStoreProvider, navigatorProvider, session);
        if (!(sessionManager instanceof scoping.CachingProvider)) {
            sessionManager = new scoping.CachingProvider<>(sessionManager);
        }
        sessionManagerProvider = sessionManager;
        // Passes the wrapped local sessionManager, the same object stored in
        // sessionManagerProvider.
        inject.Provider account = service.ServiceModuleFactory.createAccountService(this.contextProvider, sessionManager, this.sessionProvider, localeStoreProvider);
        accountProvider = !(account instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(account) : account;
        inject.Provider analyticsTracker = analytics.AnalyticsTrackerFactory.InstanceHolder.INSTANCE;
        if (!(analyticsTracker instanceof scoping.CachingProvider)) {
            analyticsTracker = new scoping.CachingProvider<>(analyticsTracker);
        }
        analyticsProvider = analyticsTracker;
        // The local analyticsTracker passed here is already wrapped, so the repository and
        // analyticsProvider share it.
        inject.Provider repository = ServiceFactory.createRepository(this.contextProvider, accountProvider, this.sessionProvider, localeStoreProvider, analyticsTracker);
        if (!(repository instanceof scoping.CachingProvider)) {
            repository = new scoping.CachingProvider<>(repository);
        }
        // databaseProvider must be assigned here: many later bindings read this field, and
        // creating them above this line would give them null.
        databaseProvider = repository;
        // IndexedFactory is reused for many bindings with different providers and integer
        // arguments; here it takes the wrapped repository.
        inject.Provider contentRepository = new interceptors.IndexedFactory(repository, 17);
        repositoryProvider = !(contentRepository instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(contentRepository) : contentRepository;
        inject.Provider authService = reader.AuthServiceFactory.InstanceHolder.INSTANCE;
        authProvider = !(authService instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(authService) : authService;
        inject.Provider preferences = reader.PreferencesFactory.InstanceHolder.INSTANCE;
        preferencesProvider = !(preferences instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(preferences) : preferences;
        inject.Provider<ServiceRepository> repositoryForLibrary = databaseProvider;
        inject.Provider library = new interceptors.IndexedFactory(repositoryForLibrary, 8);
        this.libraryProvider = !(library instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(library) : library;
        inject.Provider<Context> contextForDownloads = this.contextProvider;
        inject.Provider<config.Session> sessionForDownloads = this.sessionProvider;
        inject.Provider<ServiceRepository> repositoryForDownloads = databaseProvider;
        // UiDialogs is used as a factory five times (downloads, content store, multi, pipeline,
        // router), each time with three providers and a different integer.
        inject.Provider download = new UiDialogs(contextForDownloads, sessionForDownloads, repositoryForDownloads, 3);
        downloadProvider = !(download instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(download) : download;
        inject.Provider dialogs = ServiceReachabilityManager.InstanceHolder.INSTANCE;
        this.pageProvider = !(dialogs instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(dialogs) : dialogs;
        inject.Provider issueStore = issues.IssueStoreFactory.InstanceHolder.INSTANCE;
        issueProvider = !(issueStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(issueStore) : issueStore;
        inject.Provider articleStore = issues.ArticleStoreFactory.InstanceHolder.INSTANCE;
        articleProvider = !(articleStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(articleStore) : articleStore;
        inject.Provider<Context> contextForCatalog = this.contextProvider;
        // The catalog factory is kept unwrapped in bundleProvider, while the edition storage built
        // on it is wrapped below.
        interceptors.IndexedFactory catalogFactory = new interceptors.IndexedFactory(contextForCatalog, 5);
        bundleProvider = catalogFactory;
        inject.Provider editionStorage = new interceptors.IndexedFactory(catalogFactory, 4);
        if (!(editionStorage instanceof scoping.CachingProvider)) {
            editionStorage = new scoping.CachingProvider<>(editionStorage);
        }
        fileProvider = editionStorage;
        inject.Provider<ServiceRepository> repositoryForContent = databaseProvider;
        inject.Provider<config.LocaleStore> localeStoreForContent = localeStoreProvider;
        // Receives the wrapped local editionStorage, the same object stored in fileProvider, plus
        // the database and locale store.
        inject.Provider contentStore = new UiDialogs(repositoryForContent, editionStorage, localeStoreForContent, 1);
        contentProvider = !(contentStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(contentStore) : contentStore;
        inject.Provider imageStore = issues.ImageStoreFactory.InstanceHolder.INSTANCE;
        imageProvider = !(imageStore instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(imageStore) : imageStore;
        inject.Provider<com.evsanor.pressreader.android.core.AccountService> accountForEvents = accountProvider;
        // ModuleBindingFactory pairs dataModule with one provider; the same class later builds
        // interceptorProvider and the locale resolver with other integers.
        inject.Provider eventBus = new ModuleBindingFactory(dataModule, accountForEvents, 2);
        eventProvider = !(eventBus instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(eventBus) : eventBus;
        inject.Provider<config.LocaleStore> localeStoreForPinger = localeStoreProvider;
        inject.Provider pinger = new interceptors.IndexedFactory(localeStoreForPinger, 9);
        // pinger is wrapped before PairFactory gets it, so the connectivity monitor and
        // subscriptionProvider share one wrapped provider.
        if (!(pinger instanceof scoping.CachingProvider)) {
            pinger = new scoping.CachingProvider<>(pinger);
        }
        subscriptionProvider = pinger;
        inject.Provider<ServiceRepository> repositoryForConnectivity = databaseProvider;
        inject.Provider connectivity = new factories.PairFactory(pinger, repositoryForConnectivity, 2);
        feedProvider = !(connectivity instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(connectivity) : connectivity;
        inject.Provider<Context> contextForNotifications = this.contextProvider;
        inject.Provider<ServiceRepository> repositoryForNotifications = databaseProvider;
        inject.Provider notifications = new factories.PairFactory(contextForNotifications, repositoryForNotifications, 3);
        if (!(notifications instanceof scoping.CachingProvider)) {
            notifications = new scoping.CachingProvider<>(notifications);
        }
        notificationProvider = notifications;
        // The loader needs connectivity, locale store, session manager, dialogs and the wrapped
        // notifications, so it has to come after all five.
        inject.Provider<Context> contextForLoader = this.contextProvider;
        inject.Provider<ConnectivityMonitor> connectivityForLoader = feedProvider;
        inject.Provider<config.LocaleStore> localeStoreForLoader = localeStoreProvider;
        inject.Provider<config.SessionManager> sessionManagerForLoader = sessionManagerProvider;
        inject.Provider<UiDialogsProvider> dialogsForLoader = this.pageProvider;
        loading.LoaderFactory loaderFactory = new loading.LoaderFactory(contextForLoader, connectivityForLoader, localeStoreForLoader, sessionManagerForLoader, dialogsForLoader, notifications);
        inject.Provider loader;
        // The Object cast lets this instanceof compile whatever LoaderFactory's declared type is;
        // the result is stored the same way as the ternary pattern elsewhere.
        if ((Object) loaderFactory instanceof scoping.CachingProvider) {
            loader = loaderFactory;
        } else {
            loader = new scoping.CachingProvider<>(loaderFactory);
        }
        loaderProvider = loader;
        // The interceptor chain starts here: the wrapped loader feeds listFactory (unwrapped, in
        // listProvider), which feeds interceptorProvider through dataModule.
        interceptors.IndexedFactory listFactory = new interceptors.IndexedFactory(loader, 1);
        listProvider = listFactory;
        interceptorProvider = new ModuleBindingFactory(dataModule, listFactory, 0);
        // The set is built from an empty first list and a one-element contributions list holding
        // interceptorProvider, with null as the third argument; the list's capacity of 1 matches
        // that single entry.
        List emptyList = Collections.emptyList();
        ArrayList contributions = new ArrayList<>(1);
        contributions.add(interceptorProvider);
        scoping.ProviderSet interceptorSet = new scoping.ProviderSet<>(emptyList, contributions, null);
        interceptorsProvider = interceptorSet;
        // The mapper takes the whole interceptor set, so a get on mapperProvider pulls through the
        // set, the contribution, listFactory and the loader.
        inject.Provider mapper = new interceptors.IndexedFactory(interceptorSet, 0);
        mapperProvider = !(mapper instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(mapper) : mapper;
        inject.Provider locales = locale.LocalesFactory.InstanceHolder.INSTANCE;
        // locales is wrapped first, so localeProvider and the resolver built from it share the
        // wrapped object.
        if (!(locales instanceof scoping.CachingProvider)) {
            locales = new scoping.CachingProvider<>(locales);
        }
        localeProvider = locales;
        inject.Provider localeResolver = new ModuleBindingFactory(dataModule, locales, 1);
        localeResolverProvider = !(localeResolver instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(localeResolver) : localeResolver;
        inject.Provider<Context> contextForUrls = this.contextProvider;
        inject.Provider urlBuilder = new interceptors.IndexedFactory(contextForUrls, 2);
        urlProvider = !(urlBuilder instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(urlBuilder) : urlBuilder;
        inject.Provider<ConnectivityMonitor> connectivityForArticles = feedProvider;
        // Kept unwrapped in dispatcherProvider and also fed into the sync factory, which alone
        // gets the caching wrapper.
        interceptors.IndexedFactory readArticlesFactory = new interceptors.IndexedFactory(connectivityForArticles, 10);
        dispatcherProvider = readArticlesFactory;
        inject.Provider sync = new interceptors.IndexedFactory(readArticlesFactory, 3);
        syncProvider = !(sync instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(sync) : sync;
        inject.Provider<ConnectivityMonitor> connectivityForMulti = feedProvider;
        inject.Provider<loading.Loader> loaderForMulti = loaderProvider;
        inject.Provider<config.LocaleStore> localeStoreForMulti = localeStoreProvider;
        // Reads feedProvider and loaderProvider, so it must stay after both are assigned.
        inject.Provider multi = new UiDialogs(connectivityForMulti, loaderForMulti, localeStoreForMulti, 0);
        multiProvider = !(multi instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(multi) : multi;
        inject.Provider messageCenter = messages.MessageCenterFactory.InstanceHolder.INSTANCE;
        messageProvider = !(messageCenter instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(messageCenter) : messageCenter;
        inject.Provider<reader.Preferences> preferencesForStorage = preferencesProvider;
        // Built on preferencesProvider, the wrapped preferences binding assigned earlier.
        inject.Provider fileStorage = new interceptors.IndexedFactory(preferencesForStorage, 18);
        storageProvider = !(fileStorage instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(fileStorage) : fileStorage;
        // searchFactory is stored unwrapped and passed directly, together with session manager,
        // session and database, into the factory behind locationProvider.
        ModuleProviderFactory searchFactory = new ModuleProviderFactory(dataModule, 1);
        searchProvider = searchFactory;
        inject.Provider<config.SessionManager> sessionManagerForAuth = sessionManagerProvider;
        inject.Provider<config.Session> sessionForAuth = this.sessionProvider;
        inject.Provider<ServiceRepository> repositoryForAuth = databaseProvider;
        inject.Provider authManager = new service.ServiceModuleFactory(sessionManagerForAuth, sessionForAuth, repositoryForAuth, searchFactory, 1);
        locationProvider = !(authManager instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(authManager) : authManager;
        inject.Provider viewFactory = ModuleProviderFactory.createViewFactory(dataModule);
        viewProvider = !(viewFactory instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(viewFactory) : viewFactory;
        inject.Provider parserConfig = ModuleBindingFactory.createParserConfig(dataModule, this.contextProvider);
        // parserConfig is wrapped before the parser factory receives it, so viewModelProvider and
        // the parser share it.
        if (!(parserConfig instanceof scoping.CachingProvider)) {
            parserConfig = new scoping.CachingProvider<>(parserConfig);
        }
        viewModelProvider = parserConfig;
        // The parser depends on context, viewProvider and the wrapped parserConfig; the formatter
        // and scheduler below are built from it in turn.
        inject.Provider parser = ParserFactory.create(dataModule, this.contextProvider, viewProvider, parserConfig);
        if (!(parser instanceof scoping.CachingProvider)) {
            parser = new scoping.CachingProvider<>(parser);
        }
        parserProvider = parser;
        // Uses the wrapped local parser, the same object stored in parserProvider, together with
        // viewProvider.
        inject.Provider formatter = factories.PairFactory.create(parser, viewProvider);
        formatterProvider = !(formatter instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(formatter) : formatter;
        inject.Provider resolver = analytics.ResolverFactory.InstanceHolder.INSTANCE;
        resolverProvider = !(resolver instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(resolver) : resolver;
        inject.Provider validator = handlers.ValidatorFactory.InstanceHolder.INSTANCE;
        validatorProvider = !(validator instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(validator) : validator;
        inject.Provider eventHandler = handlers.EventHandlerFactory.InstanceHolder.INSTANCE;
        handlerProvider = !(eventHandler instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(eventHandler) : eventHandler;
        inject.Provider tracker = handlers.TrackerFactory.InstanceHolder.INSTANCE;
        if (!(tracker instanceof scoping.CachingProvider)) {
            tracker = new scoping.CachingProvider<>(tracker);
        }
        trackerProvider = tracker;
        // The updater needs formatter, resolver, validator, handler and the wrapped tracker, so
        // all five are built just above it.
        inject.Provider updater = ServiceFactory.createUpdater(formatterProvider, resolverProvider, validatorProvider, handlerProvider, tracker);
        updaterProvider = !(updater instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(updater) : updater;
        inject.Provider<Context> contextForObjects = this.contextProvider;
        inject.Provider<ServiceRepository> repositoryForObjects = databaseProvider;
        // ObjectFactoryProvider takes dataModule plus the context and database providers.
        inject.Provider objectFactory = new ObjectFactoryProvider(dataModule, contextForObjects, repositoryForObjects);
        factoryProvider = !(objectFactory instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(objectFactory) : objectFactory;
        inject.Provider<Context> contextForSerializer = this.contextProvider;
        inject.Provider<ServiceRepository> repositoryForSerializer = databaseProvider;
        inject.Provider serializer = new factories.PairFactory(contextForSerializer, repositoryForSerializer, 5);
        serializerProvider = !(serializer instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(serializer) : serializer;
        inject.Provider<Context> contextForPipeline = this.contextProvider;
        inject.Provider<config.LocaleStore> localeStoreForPipeline = localeStoreProvider;
        inject.Provider<config.Notifications> notificationsForPipeline = notificationProvider;
        // Depends on notificationProvider, which also feeds the loader, so both bindings share one
        // wrapped notifications provider.
        inject.Provider pipeline = new UiDialogs(contextForPipeline, localeStoreForPipeline, notificationsForPipeline, 2);
        pipelineProvider = !(pipeline instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(pipeline) : pipeline;
        inject.Provider<config.LocaleStore> localeStoreForRouter = localeStoreProvider;
        inject.Provider<app.nav.ViewNavigator> navigatorForRouter = navigatorProvider;
        inject.Provider<com.evsanor.pressreader.android.core.mylibrary.LibraryManager> libraryForRouter = this.libraryProvider;
        // Reads libraryProvider, assigned near the top, and is stored without a caching wrapper.
        routerProvider = new UiDialogs(localeStoreForRouter, navigatorForRouter, libraryForRouter, 4);
        // The scheduler is built from parserProvider, so it must come after the parser is
        // assigned.
        inject.Provider scheduler = interceptors.IndexedFactory.createScheduler(parserProvider);
        schedulerProvider = !(scheduler instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(scheduler) : scheduler;
        inject.Provider<ServiceRepository> repositoryForSource = databaseProvider;
        sourceProvider = new network.NetworkSourceFactory(networkModule, repositoryForSource);
        inject.Provider filter = handlers.FilterFactory.InstanceHolder.INSTANCE;
        if (!(filter instanceof scoping.CachingProvider)) {
            filter = new scoping.CachingProvider<>(filter);
        }
        filterProvider = filter;
        // Built last because it needs the scheduler, analytics, source, filter and locale store,
        // all assigned before this call.
        inject.Provider mainController = ServiceFactory.createMainController(schedulerProvider, analyticsProvider, sourceProvider, filter, localeStoreProvider);
        mainProvider = !(mainController instanceof scoping.CachingProvider) ? new scoping.CachingProvider<>(mainController) : mainController;
    }
}
