/*
 * Wires a dependency graph once, in the constructor, from the given modules and holders, and
 * stores each resulting provider in a public field for later lookups. Providers are created in
 * dependency order: a field read before it is assigned is still null, and the provider built from
 * it would capture that null. Most bindings are wrapped in Dagger's DoubleCheck, so their first
 * value is cached. The others return whatever their own get produces. The last step gathers five
 * view-model providers into a class-keyed map and builds the cached view-model factory from it.
 */
package app.di2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.account.SubscriptionMapper;
import app.account.AccountConfigProvider;
import app.account.AccountInfoParser;
import app.account.AccountInfoParserProvider;
import app.account.AccountInfoProvider;


import app.account.RegistrationConfigParser;

import app.account.RegistrationConfigProvider;
import app.account2.IssueRepository;
import app.account2.ProfileRepository;
import app.account2.SubscriptionRepository;
import app.analytics2.CompositeAnalyticsTracker;

import app.api.SollaViaServiceProvider;
import app.api.TrialEligibilityRepository;
import app.di.AppModule;
import app.di.AppProviderFactory;
import app.di.ClientProvider;
import app.di.NavigatorHolder;
import app.di.ContextBuilderProvider;
import app.di.MultiProviderFactory;
import app.di.ProviderFactory;
import app.di.RequestHelperFactory;
import app.di.ValueHolder;
import app.di.ViewModelFactory;
import app.main.AppStateProvider;
import app.main.StartupViewModel;
import app.nav.ViewNavigator;
import app.payment.PaymentViewModel;
import app.payment.PaymentViewModelProvider;
import app.radio2.DependencyProvider;
import app.radio2.RadioKind;
import app.reader.devices.DeviceListViewModel;
import app.service.FactoryProvider;
import app.service.ServiceFactory;
import app.service.ServiceRepository;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.settings2.DeviceIdProvider;
import lormerex.LormeRexProvider;
import lormerex.LormeRexViewModel;
import checkout.sollavia.SollaViaViewModel;
import purchase.PurchaseManager;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import links.LinksModule;
import md.SubscriptionsCacheDataSource;
import mapping.MapperModule;
import md.ProfileCacheDataSource;
import mapping.SettingsModule;
import pe.ClientInfo;
import providers.CombinedProviders;
import com.android.billingclient.api.BillingClient;
import ld.ServiceClient;
import inapp.ReplicaProvider;
import api.ProfileApi;
import app.ads.AdProvider;
import server.ServerConfig;
import server.ServiceCall;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class AppComponent implements app.di.AppComponentInterface {
    /**
     * Kept as given. The valueStore provider is also built from it.
     */
    public final ValueHolder valueHolder;
    public Provider<CompositeAnalyticsTracker> analyticsTracker;
    public Provider<AdProvider> valueStore;
    public Provider<LormeRexViewModel> lormeRexViewModel;
    public Provider<Context> context;
    public Provider<DeviceListViewModel> deviceListViewModel;
    public Provider<SollaViaViewModel> sollaViaViewModel;
    public Provider<AppConfig> appConfig;
    public Provider<DeviceIdProvider> deviceIdProvider;
    public Provider<ClientInfo> settingsHelper;
    public Provider<ServerConfig> serverConfig;
    public Provider<ServiceCall> serviceCall;
    public Provider<ServiceClient> replicaCache;
    public Provider<IssueRepository> issueRepository;
    public Provider<ReplicaProvider> replicaFactory;
    public Provider<SubscriptionsCacheDataSource> mapper;
    public Provider<ViewNavigator> viewNavigator;
    public Provider<AppSettings> appSettings;
    public Provider<DatabaseHelper> coreServices;
    public Provider<ServiceRepository> serviceRepository;
    public Provider<TrialEligibilityRepository> trialEligibilityRepository;
    public Provider<SubscriptionMapper> accountConfig;
    public Provider<SubscriptionRepository> subscriptionRepository;
    public Provider<ProfileApi> replicaProvider;
    public Provider<ProfileCacheDataSource> settings;
    public Provider<AccountInfoParser> homeConfig;
    public Provider<RegistrationConfigParser> registrationConfigParser;
    public Provider<AccountInfoParser> accountInfoParser;
    public Provider<ProfileRepository> profileRepository;
    public Provider<BillingClient.Builder> contextBuilder;
    public Provider<PurchaseManager> apiClient;
    public Provider<ReplicaProvider> generalInfo;
    public Provider<PaymentViewModel> paymentViewModel;
    /**
     * Maps each view-model class to its provider. It is filled with five entries at the end of the
     * constructor.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    public Provider<ViewModelFactory> viewModelFactory;

    public AppComponent(RadioKind radioKind,
                        LormeRexProvider lormeRexModule,
                        ValueHolder valueHolder,
                        AppModule appModule,
                        NavigatorHolder componentHolder,
                        LinksModule linksModule,
                        AppComponentBuilder builder) {
        this.valueHolder = valueHolder;
        // analyticsTracker and valueStore are assigned inside the call's arguments, so both fields
        // are set before the LormeRex view-model provider is built from them.
        lormeRexViewModel = CombinedProviders.createLormeRexViewModel(analyticsTracker = new ProviderFactory(lormeRexModule), valueStore = new ProviderFactory(valueHolder));
        // The context provider is assigned inline here. Nearly every later provider takes it, so
        // it must be created before them.
        this.deviceListViewModel = app.analytics2.ProviderFactory.createDeviceListViewModel(context = AppProviderFactory.createProvider(appModule));
        sollaViaViewModel = app.analytics2.ProviderFactory.createSollaViaViewModel(SollaViaServiceProvider.InstanceHolder.instance);
        // Scoped bindings are wrapped in a DoubleCheck unless they already are one
        Provider appConfigProvider = app.analytics2.ProviderFactory.createAppConfig(context);
        Object uninitialized = null;
        // DoubleCheck calls the delegate's get once and returns that same object on every later
        // call, so appConfig yields a single instance for this component.
        this.appConfig = !(appConfigProvider instanceof DoubleCheck) ? DoubleCheck.provider(appConfigProvider) : appConfigProvider;
        Provider deviceIdSource = app.analytics2.ProviderFactory.createDeviceIdProvider(context);
        deviceIdProvider = !(deviceIdSource instanceof DoubleCheck) ? DoubleCheck.provider(deviceIdSource) : deviceIdSource;
        Provider settingsHelperProvider = AppProviderFactory.createHelperProvider(appModule);
        settingsHelper = !(settingsHelperProvider instanceof DoubleCheck) ? DoubleCheck.provider(settingsHelperProvider) : settingsHelperProvider;
        Provider serverConfigProvider = MultiProviderFactory.createProvider(appModule, context);
        if (!(serverConfigProvider instanceof DoubleCheck)) {
            serverConfigProvider = DoubleCheck.provider(serverConfigProvider);
        }
        // The wrapped local is reused on the next line instead of the field. Both refer to the
        // same provider.
        serverConfig = serverConfigProvider;
        // The service-call factory takes settingsHelper and serverConfig, so both must be assigned
        // above this line.
        RequestHelperFactory serviceCallFactory = RequestHelperFactory.createProvider(appModule, context, settingsHelper, serverConfigProvider);
        Provider serviceCallProvider;
        // Casting to Object lets the instanceof check compile whatever RequestHelperFactory's
        // relation to DoubleCheck is.
        if ((Object) serviceCallFactory instanceof DoubleCheck) {
            serviceCallProvider = serviceCallFactory;
        } else {
            serviceCallProvider = DoubleCheck.provider(serviceCallFactory);
        }
        this.serviceCall = serviceCallProvider;
        Provider<AppConfig> appConfig = this.appConfig;
        Provider<Context> contextProvider = context;
        Provider<DeviceIdProvider> deviceIds = deviceIdProvider;
        // replicaCache is set to a new ServiceFactory, and the same object is kept as
        // serviceFactory to feed issueRepository. It is not wrapped, so any caching is up to
        // ServiceFactory itself.
        ServiceFactory serviceFactory = (ServiceFactory) (replicaCache = new ServiceFactory(appModule, appConfig, contextProvider, deviceIds, serviceCallProvider));
        AccountInfoProvider accountInfoProvider = AccountInfoProvider.InstanceHolder.instance;
        RegistrationConfigProvider registrationConfigProvider = RegistrationConfigProvider.InstanceHolder.instance;
        // issueRepository is another RequestHelperFactory, built from the service factory and two
        // static parser instances. It is not wrapped in DoubleCheck.
        issueRepository = new RequestHelperFactory(appModule, serviceFactory, accountInfoProvider, registrationConfigProvider, 1);
        Provider replicaFactoryProvider = app.analytics2.ProviderFactory.createReplicaFactory(serviceCallProvider);
        this.replicaFactory = !(replicaFactoryProvider instanceof DoubleCheck) ? DoubleCheck.provider(replicaFactoryProvider) : replicaFactoryProvider;
        Provider mapperProvider = MapperModule.InstanceHolder.instance;
        mapper = !(mapperProvider instanceof DoubleCheck) ? DoubleCheck.provider(mapperProvider) : mapperProvider;
        // viewNavigator is assigned inline from componentHolder, so the app-settings provider on
        // the next line can take it.
        ProviderFactory viewNavigatorProvider = (ProviderFactory) (viewNavigator = new ProviderFactory(componentHolder));
        Provider appSettingsProvider = FactoryProvider.ofAccountServices(context, this.appConfig, viewNavigatorProvider, deviceIdProvider);
        if (!(appSettingsProvider instanceof DoubleCheck)) {
            appSettingsProvider = DoubleCheck.provider(appSettingsProvider);
        }
        appSettings = appSettingsProvider;
        // Core services depend on the wrapped appSettings provider, which gives them the same
        // cached settings object.
        Provider coreServicesProvider = FactoryProvider.ofCoreServices(context, appSettingsProvider, deviceIdProvider, this.appConfig);
        if (!(coreServicesProvider instanceof DoubleCheck)) {
            coreServicesProvider = DoubleCheck.provider(coreServicesProvider);
        }
        coreServices = coreServicesProvider;
        // The service repository needs coreServices and mapper, both created and wrapped above.
        Provider serviceRepositoryProvider = ServiceFactory.createServiceRepository(context, coreServicesProvider, deviceIdProvider, this.appConfig, mapper);
        if (!(serviceRepositoryProvider instanceof DoubleCheck)) {
            serviceRepositoryProvider = DoubleCheck.provider(serviceRepositoryProvider);
        }
        serviceRepository = serviceRepositoryProvider;
        // Trial eligibility combines radioKind with the cached service repository. It is not
        // wrapped, so its get is not cached here.
        trialEligibilityRepository = new DependencyProvider(radioKind, serviceRepositoryProvider);
        Provider accountConfigProvider = AccountConfigProvider.InstanceHolder.instance;
        if (!(accountConfigProvider instanceof DoubleCheck)) {
            accountConfigProvider = DoubleCheck.provider(accountConfigProvider);
        }
        accountConfig = accountConfigProvider;
        // Every input here (replicaFactory, mapper, trialEligibilityRepository, accountConfig,
        // appConfig) must already be assigned, or a null provider would be captured.
        Provider subscriptionRepositoryProvider = ServiceFactory.createStateHolder(this.replicaFactory, mapper, trialEligibilityRepository, accountConfigProvider, this.appConfig);
        subscriptionRepository = !(subscriptionRepositoryProvider instanceof DoubleCheck) ? DoubleCheck.provider(subscriptionRepositoryProvider) : subscriptionRepositoryProvider;
        Provider replicaProviderSource = CombinedProviders.createReplicaProvider(this.serviceCall, settingsHelper);
        replicaProvider = !(replicaProviderSource instanceof DoubleCheck) ? DoubleCheck.provider(replicaProviderSource) : replicaProviderSource;
        Provider settingsProvider = SettingsModule.InstanceHolder.instance;
        settings = !(settingsProvider instanceof DoubleCheck) ? DoubleCheck.provider(settingsProvider) : settingsProvider;
        Provider homeConfigProvider = AccountInfoProvider.InstanceHolder.instance;
        homeConfig = !(homeConfigProvider instanceof DoubleCheck) ? DoubleCheck.provider(homeConfigProvider) : homeConfigProvider;
        Provider registrationConfigParserProvider = RegistrationConfigProvider.InstanceHolder.instance;
        registrationConfigParser = !(registrationConfigParserProvider instanceof DoubleCheck) ? DoubleCheck.provider(registrationConfigParserProvider) : registrationConfigParserProvider;
        Provider accountInfoParserProvider = AccountInfoParserProvider.InstanceHolder.instance;
        if (!(accountInfoParserProvider instanceof DoubleCheck)) {
            accountInfoParserProvider = DoubleCheck.provider(accountInfoParserProvider);
        }
        accountInfoParser = accountInfoParserProvider;
        // The profile repository consumes replicaProvider, settings and the three parser bindings
        // created just above.
        Provider profileRepositoryProvider = ServiceFactory.createViewModel(replicaProvider, settings, homeConfig, registrationConfigParser, accountInfoParserProvider);
        profileRepository = !(profileRepositoryProvider instanceof DoubleCheck) ? DoubleCheck.provider(profileRepositoryProvider) : profileRepositoryProvider;
        Provider<Context> builderContext = context;
        // contextBuilder is assigned inline and also kept as a local, because the apiClient
        // provider on the next line is built from it.
        ContextBuilderProvider contextBuilderProvider = (ContextBuilderProvider) (contextBuilder = new ContextBuilderProvider(linksModule, builderContext));
        apiClient = new ClientProvider(linksModule, contextBuilderProvider);
        Provider<ServiceCall> serviceCall = this.serviceCall;
        // generalInfo is built from the service-call provider and the integer 12, then wrapped so
        // its value is cached.
        app.analytics2.ProviderFactory generalInfoFactory = new app.analytics2.ProviderFactory(serviceCall, 12);
        Provider generalInfoProvider;
        if ((Object) generalInfoFactory instanceof DoubleCheck) {
            generalInfoProvider = generalInfoFactory;
        } else {
            generalInfoProvider = DoubleCheck.provider(generalInfoFactory);
        }
        generalInfo = generalInfoProvider;
        // The payment view-model provider takes eight inputs, from issueRepository through
        // generalInfo. It is not wrapped, so it is not cached here.
        paymentViewModel = PaymentViewModelProvider.create(context, issueRepository, subscriptionRepository, profileRepository, apiClient, trialEligibilityRepository, this.appConfig, generalInfoProvider);
        // The builder is sized for exactly the five entries put below.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(5);
        Provider<LormeRexViewModel> lormeRexProvider = lormeRexViewModel;
        MapProviderFactory.Builder lormeRexEntries = mapBuilder;
        // requireNonNull throws NullPointerException with the message "provider" if the field has
        // not been assigned yet, which catches a reordering of the steps above.
        Objects.requireNonNull(lormeRexProvider, "provider");
        lormeRexEntries.put(LormeRexViewModel.class, lormeRexProvider);
        Provider<DeviceListViewModel> deviceListViewModel = this.deviceListViewModel;
        MapProviderFactory.Builder deviceListEntries = mapBuilder;
        Objects.requireNonNull(deviceListViewModel, "provider");
        deviceListEntries.put(DeviceListViewModel.class, deviceListViewModel);
        Provider<SollaViaViewModel> sollaViaProvider = sollaViaViewModel;
        MapProviderFactory.Builder sollaViaEntries = mapBuilder;
        Objects.requireNonNull(sollaViaProvider, "provider");
        sollaViaEntries.put(SollaViaViewModel.class, sollaViaProvider);
        AppStateProvider startupProvider = AppStateProvider.SingletonHolder.instance;
        // The startup entry comes from a static holder and is added without a null check.
        mapBuilder.put(StartupViewModel.class, startupProvider);
        Provider<PaymentViewModel> paymentProvider = paymentViewModel;
        MapProviderFactory.Builder paymentEntries = mapBuilder;
        Objects.requireNonNull(paymentProvider, "provider");
        paymentEntries.put(PaymentViewModel.class, paymentProvider);
        // The built map is stored in viewModelProviders inline, and the factory created from it is
        // wrapped so that only one factory is produced.
        Provider viewModelFactoryProvider = app.analytics2.ProviderFactory.createViewModelFactory(viewModelProviders = mapBuilder.build());
        viewModelFactory = !(viewModelFactoryProvider instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactoryProvider) : viewModelFactoryProvider;
    }
}
