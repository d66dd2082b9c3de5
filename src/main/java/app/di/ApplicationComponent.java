/*
 * Assembles, once in its constructor, the application-wide dependency graph as a set of
 * javax.inject.Provider fields that other code reads. The constructor first turns its inputs (the
 * modules, the ad value holder and the navigator holder) into providers. Each later provider is
 * then handed fields created before it, so assignment order is dependency order: context, config
 * and device ID feed settings, and settings feed the core database helper. The helper feeds the
 * service repository, and that repository, with the replica factory, cache source and account
 * mapper, feeds the subscription repository. Most providers are wrapped in Dagger's DoubleCheck,
 * so each yields one cached instance for the life of this component.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Objects;

import app.account.SubscriptionMapper;
import app.account.AccountConfigProvider;
import providers.CombinedProviders;
import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.*;
import api.ApiModule;
import app.api.SollaViaServiceProvider;
import app.api.TrialEligibilityRepository;
import lormerex.LormeRexProvider;
import lormerex.LormeRexViewModel;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import checkout.sollavia.SollaViaViewModel;
import app.reader.devices.DeviceListViewModel;
import app.nav.ViewNavigator;
import pe.ClientInfo;
import app.radio2.DependencyProvider;
import app.radio2.RadioKind;
import inapp.ReplicaProvider;
import server.ServerConfig;
import server.ServiceCall;
import app.service.FactoryProvider;
import app.service.ServiceFactory;
import app.service.ServiceRepository;
import md.SubscriptionsCacheDataSource;
import mapping.MapperModule;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.settings2.DeviceIdProvider;
import app.account2.SubscriptionRepository;
import app.di2.AppComponentBuilder;

/**
 * The provider fields are public and mutable, but dependents capture the provider objects while
 * the constructor runs, so reassigning a field later does not reach anything already built from
 * its old value.
 */
public final class ApplicationComponent implements AppComponentInterface {
    public final ValueHolder valueHolder;
    public final ApiModule apiModule;
    public final AppModule appModule;
    /**
     * Resolves through ProviderFactory case 3 to the analytics tracker held by the AppComponent2
     * singleton, not to anything built in this component.
     */
    public javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    /**
     * Supplies the AdProvider stored in valueHolder (ProviderFactory case 0) and throws
     * NullPointerException if that value is null.
     */
    public javax.inject.Provider<AdProvider> valueProvider;
    public javax.inject.Provider<LormeRexViewModel> lormeRexViewModelProvider;
    public javax.inject.Provider<Context> contextProvider;
    public javax.inject.Provider<DeviceListViewModel> deviceListViewModelProvider;
    public javax.inject.Provider<SollaViaViewModel> sollaviaViewModelProvider;
    /**
     * Class-keyed map of the three view model providers; its values are the providers as created,
     * not DoubleCheck-wrapped, so each get goes straight to the underlying factory.
     */
    public javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelFactoriesProvider;
    public javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;
    public javax.inject.Provider<DeviceIdProvider> deviceIdProviderProvider;
    public javax.inject.Provider<AppConfig> appConfigProvider;
    /**
     * Holds a ClientInfo provider; below it is an input only to serviceCallProvider.
     */
    public javax.inject.Provider<ClientInfo> networkApiProvider;
    public javax.inject.Provider<ServerConfig> serverConfigProvider;
    public javax.inject.Provider<ServiceCall> serviceCallProvider;
    public javax.inject.Provider<ReplicaProvider> replicaFactoryProvider;
    public javax.inject.Provider<SubscriptionsCacheDataSource> preferencesProviderProvider;
    public javax.inject.Provider<ViewNavigator> viewNavigatorProvider;
    public javax.inject.Provider<AppSettings> appSettingsProvider;
    public javax.inject.Provider<DatabaseHelper> coreProviderProvider;
    public javax.inject.Provider<ServiceRepository> serviceRepositoryProvider;
    public javax.inject.Provider<TrialEligibilityRepository> trialEligibilityRepositoryProvider;
    public javax.inject.Provider<SubscriptionMapper> accountFactoryProvider;
    public javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    public ApplicationComponent(AppModule appModule, RadioKind radioModule, ApiModule apiModule, ValueHolder valueHolder, LormeRexProvider lormeRexProvider, NavigatorHolder componentHolder2, AppComponentBuilder builder) {
        this.valueHolder = valueHolder;
        this.apiModule = apiModule;
        this.appModule = appModule;
        // The assignments inside the argument list store each ProviderFactory in its field and
        // pass the same object on, so the view model provider and readers of the field share one
        // provider instance.
        this.lormeRexViewModelProvider = CombinedProviders.createLormeRexViewModel(this.analyticsTrackerProvider = new ProviderFactory(lormeRexProvider), this.valueProvider = new ProviderFactory(valueHolder));
        // The cast requires AppProviderFactory.context to return an AppProviderFactory, or
        // construction fails with ClassCastException; contextProvider is not memoized and many
        // later providers take it.
        AppProviderFactory contextFactory = (AppProviderFactory) (this.contextProvider = AppProviderFactory.context(appModule));
        // The device-list view model provider is built from the API module and the typed context
        // factory.
        this.deviceListViewModelProvider = new DependencyProvider(apiModule, contextFactory);
        this.sollaviaViewModelProvider = app.analytics2.ProviderFactory.createSollaViaViewModel(SollaViaServiceProvider.InstanceHolder.instance);
        // Capacity 3 matches the three puts below; requireNonNull stops construction with the
        // message "provider" if a view model provider was not built.
        dagger.internal.MapProviderFactory.Builder mapBuilder = dagger.internal.MapProviderFactory.builder(3);
        Objects.requireNonNull(this.lormeRexViewModelProvider, "provider");
        mapBuilder.put(LormeRexViewModel.class, this.lormeRexViewModelProvider);
        Objects.requireNonNull(this.deviceListViewModelProvider, "provider");
        mapBuilder.put(DeviceListViewModel.class, this.deviceListViewModelProvider);
        Objects.requireNonNull(this.sollaviaViewModelProvider, "provider");
        mapBuilder.put(SollaViaViewModel.class, this.sollaviaViewModelProvider);
        // The factory receives the whole map provider, so a new view model needs its own put
        // before build() is called here.
        javax.inject.Provider viewModelFactory = app.analytics2.ProviderFactory.createViewModelFactory(this.viewModelFactoriesProvider = mapBuilder.build());
        Object uninitialized = null;
        // DoubleCheck caches the first ViewModelFactory created and returns it on later gets; the
        // instanceof test skips wrapping a provider that already is one.
        this.viewModelFactoryProvider = !(viewModelFactory instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        javax.inject.Provider deviceIdProvider = app.analytics2.ProviderFactory.createDeviceIdProvider(this.contextProvider);
        this.deviceIdProviderProvider = !(deviceIdProvider instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(deviceIdProvider) : deviceIdProvider;
        javax.inject.Provider appConfig = app.analytics2.ProviderFactory.createAppConfig(this.contextProvider);
        this.appConfigProvider = !(appConfig instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(appConfig) : appConfig;
        javax.inject.Provider networkApi = AppProviderFactory.networkApi(appModule);
        this.networkApiProvider = !(networkApi instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(networkApi) : networkApi;
        // Server config is kept in a local after wrapping, so the service call below receives the
        // memoized provider rather than the raw factory.
        javax.inject.Provider serverConfig = MultiProviderFactory.create(appModule, this.contextProvider);
        if (!(serverConfig instanceof dagger.internal.DoubleCheck)) {
            serverConfig = dagger.internal.DoubleCheck.provider(serverConfig);
        }
        this.serverConfigProvider = serverConfig;
        // Must stay after networkApiProvider is assigned: run any earlier, this.networkApiProvider
        // would still be null.
        javax.inject.Provider serviceCall = RequestHelperFactory.create(appModule, this.contextProvider, this.networkApiProvider, serverConfig);
        if (!(serviceCall instanceof dagger.internal.DoubleCheck)) {
            serviceCall = dagger.internal.DoubleCheck.provider(serviceCall);
        }
        this.serviceCallProvider = serviceCall;
        // The replica factory depends only on the memoized service call.
        javax.inject.Provider replicaFactory = app.analytics2.ProviderFactory.createReplicaFactory(serviceCall);
        this.replicaFactoryProvider = !(replicaFactory instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(replicaFactory) : replicaFactory;
        // Unless the static instance already is a DoubleCheck, it is wrapped in one owned by this
        // component, so the cached subscriptions cache source is then held per component.
        javax.inject.Provider preferencesSource = MapperModule.InstanceHolder.instance;
        this.preferencesProviderProvider = !(preferencesSource instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(preferencesSource) : preferencesSource;
        // ProviderFactory case 1 returns the holder's navigator and rejects null; the cast only
        // gives the typed reference passed to the settings factory.
        ProviderFactory viewNavigator = (ProviderFactory) (this.viewNavigatorProvider = new ProviderFactory(componentHolder2));
        // App settings need context, config, navigator and device ID, all assigned above.
        javax.inject.Provider appSettings = FactoryProvider.ofAccountServices(this.contextProvider, this.appConfigProvider, viewNavigator, this.deviceIdProviderProvider);
        if (!(appSettings instanceof dagger.internal.DoubleCheck)) {
            appSettings = dagger.internal.DoubleCheck.provider(appSettings);
        }
        this.appSettingsProvider = appSettings;
        // Takes the memoized settings local, which is the same object stored in
        // appSettingsProvider, so the core helper and other readers share one AppSettings.
        javax.inject.Provider coreProvider = FactoryProvider.ofCoreServices(this.contextProvider, appSettings, this.deviceIdProviderProvider, this.appConfigProvider);
        if (!(coreProvider instanceof dagger.internal.DoubleCheck)) {
            coreProvider = dagger.internal.DoubleCheck.provider(coreProvider);
        }
        this.coreProviderProvider = coreProvider;
        // The service repository sits on the core helper plus device ID, config and the cache
        // source.
        javax.inject.Provider serviceRepository = ServiceFactory.createServiceRepository(this.contextProvider, coreProvider, this.deviceIdProviderProvider, this.appConfigProvider, this.preferencesProviderProvider);
        if (!(serviceRepository instanceof dagger.internal.DoubleCheck)) {
            serviceRepository = dagger.internal.DoubleCheck.provider(serviceRepository);
        }
        this.serviceRepositoryProvider = serviceRepository;
        // Not memoized: each get goes through DependencyProvider with the radio module and the
        // cached service repository.
        this.trialEligibilityRepositoryProvider = new DependencyProvider(radioModule, serviceRepository);
        // Like the cache source, the static account mapper provider gets a DoubleCheck of this
        // component's own unless it already is one.
        javax.inject.Provider accountFactory = AccountConfigProvider.InstanceHolder.instance;
        if (!(accountFactory instanceof dagger.internal.DoubleCheck)) {
            accountFactory = dagger.internal.DoubleCheck.provider(accountFactory);
        }
        this.accountFactoryProvider = accountFactory;
        // Last in the chain because it needs the replica factory, cache source, trial eligibility,
        // account mapper and config, all of which must already be assigned here.
        javax.inject.Provider subscriptionRepository = ServiceFactory.createStateHolder(this.replicaFactoryProvider, this.preferencesProviderProvider, this.trialEligibilityRepositoryProvider, accountFactory, this.appConfigProvider);
        this.subscriptionRepositoryProvider = !(subscriptionRepository instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(subscriptionRepository) : subscriptionRepository;
    }
}
