package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Objects;

import account.AccountFactory;
import account.AccountFactoryProvider;
import adfactory.LormeRexViewModelFactory;
import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import analytics.ProviderFactories;
import app.api.SollaViaServiceProvider;
import app.api.TrialEligibilityRepository;
import lormerex.LormeRexProvider;
import lormerex.LormeRexViewModel;
import com.evsanor.pressreader.android.core.CoreProvider;
import checkout.sollavia.SollaViaViewModel;
import app.reader.devices.DeviceListViewModel;
import links.TextLinkProvider;
import app.nav.ViewNavigator;
import network.NetworkApi;
import app.radio2.DependencyProvider;
import radio.RadioModule;
import replica.ReplicaFactory;
import server.ServerConfig;
import server.ServiceCall;
import app.service.FactoryProvider;
import service.ServiceFactory;
import app.service.ServiceRepository;
import session.PreferencesSource;
import session.SessionModule;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.settings2.DeviceIdProvider;
import app.account2.SubscriptionRepository;

/**
 * Builds the same provider chain as ApplicationComponent in a different order; each provider is
 * still assigned before it is passed on.
 */
public final class ProfileComponent implements ValueHolder2 {
    public final ValueHolder valueHolder;
    public km.a_2<Context> contextProvider;
    public km.a_2<AppConfig> appConfigProvider;
    public km.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public km.a_2<AdProvider> valueProvider;
    public km.a_2<LormeRexViewModel> lormeRexViewModelProvider;
    public km.a_2<DeviceListViewModel> deviceListViewModelProvider;
    public km.a_2<SollaViaViewModel> sollaviaViewModelProvider;
    public km.a_2<Map<Class<? extends ViewModel>, km.a_2<ViewModel>>> viewModelFactoriesProvider;
    public km.a_2<ViewModelFactory> viewModelFactoryProvider;
    public km.a_2<NetworkApi> networkApiProvider;
    public km.a_2<ServerConfig> serverConfigProvider;
    public km.a_2<ServiceCall> serviceCallProvider;
    public km.a_2<ReplicaFactory> replicaFactoryProvider;
    public km.a_2<PreferencesSource> preferencesProviderProvider;
    public km.a_2<ViewNavigator> viewNavigatorProvider;
    public km.a_2<DeviceIdProvider> deviceIdProviderProvider;
    public km.a_2<AppSettings> appSettingsProvider;
    public km.a_2<CoreProvider> coreProviderProvider;
    public km.a_2<ServiceRepository> serviceRepositoryProvider;
    public km.a_2<TrialEligibilityRepository> trialEligibilityRepositoryProvider;
    public km.a_2<AccountFactory> accountFactoryProvider;
    public km.a_2<SubscriptionRepository> subscriptionRepositoryProvider;

    public ProfileComponent(AppModule appModule, RadioModule radioModule, LormeRexProvider lormeRexProvider, ValueHolder valueHolder, ComponentHolder2 componentHolder2, TextLinkProvider textLinkProvider, ProfileComponentBuilder builder) {
        this.valueHolder = valueHolder;
        // contextProvider is assigned inside this expression, so it is set before every later use.
        km.a_2 appConfig = ProviderFactories.appConfig(this.contextProvider = AppProviderFactory.context(appModule));
        Object uninitialized = bl.b_2.c;
        this.appConfigProvider = !(appConfig instanceof bl.b_2) ? new bl.b_2<>(appConfig) : appConfig;
        // Tracker and ads value providers are set in the argument list before the view model
        // provider is built.
        this.lormeRexViewModelProvider = LormeRexViewModelFactory.create(this.analyticsTrackerProvider = new ProviderFactory(lormeRexProvider), this.valueProvider = new ProviderFactory(valueHolder));
        // The device list view model is built from contextProvider alone, unlike in
        // ApplicationComponent.
        this.deviceListViewModelProvider = ProviderFactories.deviceListViewModel(this.contextProvider);
        this.sollaviaViewModelProvider = ProviderFactories.sollaviaViewModel(SollaViaServiceProvider.Holder.instance);
        // Maps each view model class to its provider; requireNonNull throws with message
        // "provider" instead of storing null.
        bl.c_2.b_2 mapBuilder = bl.c_2.a(3);
        Objects.requireNonNull(this.lormeRexViewModelProvider, "provider");
        mapBuilder.a.put(LormeRexViewModel.class, this.lormeRexViewModelProvider);
        Objects.requireNonNull(this.deviceListViewModelProvider, "provider");
        mapBuilder.a.put(DeviceListViewModel.class, this.deviceListViewModelProvider);
        Objects.requireNonNull(this.sollaviaViewModelProvider, "provider");
        mapBuilder.a.put(SollaViaViewModel.class, this.sollaviaViewModelProvider);
        km.a_2 viewModelFactory = ProviderFactories.viewModelFactory(this.viewModelFactoriesProvider = mapBuilder.a());
        // Each provider is wrapped in bl.b_2 unless it already is one, so it is never wrapped
        // twice.
        this.viewModelFactoryProvider = !(viewModelFactory instanceof bl.b_2) ? new bl.b_2<>(viewModelFactory) : viewModelFactory;
        km.a_2 networkApi = AppProviderFactory.networkApi(appModule);
        this.networkApiProvider = !(networkApi instanceof bl.b_2) ? new bl.b_2<>(networkApi) : networkApi;
        km.a_2 serverConfig = MultiProviderFactory.create(appModule, this.contextProvider);
        if (!(serverConfig instanceof bl.b_2)) {
            serverConfig = new bl.b_2<>(serverConfig);
        }
        this.serverConfigProvider = serverConfig;
        // Receives the wrapped serverConfig local rather than the raw factory result.
        km.a_2 serviceCall = RequestHelperFactory.create(appModule, this.contextProvider, this.networkApiProvider, serverConfig);
        if (!(serviceCall instanceof bl.b_2)) {
            serviceCall = new bl.b_2<>(serviceCall);
        }
        this.serviceCallProvider = serviceCall;
        // Uses the wrapped serviceCall, the same object now in serviceCallProvider.
        km.a_2 replicaFactory = ProviderFactories.replicaFactory(serviceCall);
        this.replicaFactoryProvider = !(replicaFactory instanceof bl.b_2) ? new bl.b_2<>(replicaFactory) : replicaFactory;
        km.a_2 preferencesSource = SessionModule.Holder.instance;
        this.preferencesProviderProvider = !(preferencesSource instanceof bl.b_2) ? new bl.b_2<>(preferencesSource) : preferencesSource;
        // Not wrapped; ProviderFactory case 1 reads the component from componentHolder2 on each
        // get().
        this.viewNavigatorProvider = new ProviderFactory(componentHolder2);
        // Must come before appSettings, which takes this provider; here it is built later than in
        // ApplicationComponent.
        km.a_2 deviceIdProvider = ProviderFactories.deviceIdProvider(this.contextProvider);
        if (!(deviceIdProvider instanceof bl.b_2)) {
            deviceIdProvider = new bl.b_2<>(deviceIdProvider);
        }
        this.deviceIdProviderProvider = deviceIdProvider;
        // Passing the local or the field is equivalent; both hold the wrapped device id provider.
        km.a_2 appSettings = FactoryProvider.ofAccountServices(this.contextProvider, this.appConfigProvider, this.viewNavigatorProvider, deviceIdProvider);
        if (!(appSettings instanceof bl.b_2)) {
            appSettings = new bl.b_2<>(appSettings);
        }
        this.appSettingsProvider = appSettings;
        // Gets the wrapped appSettings; needs deviceIdProviderProvider and appConfigProvider set
        // above.
        km.a_2 coreProvider = FactoryProvider.ofCoreProvider(this.contextProvider, appSettings, this.deviceIdProviderProvider, this.appConfigProvider);
        if (!(coreProvider instanceof bl.b_2)) {
            coreProvider = new bl.b_2<>(coreProvider);
        }
        this.coreProviderProvider = coreProvider;
        // Needs coreProvider and preferencesProviderProvider assigned first.
        km.a_2 serviceRepository = ServiceFactory.serviceRepository(this.contextProvider, coreProvider, this.deviceIdProviderProvider, this.appConfigProvider, this.preferencesProviderProvider);
        if (!(serviceRepository instanceof bl.b_2)) {
            serviceRepository = new bl.b_2<>(serviceRepository);
        }
        this.serviceRepositoryProvider = serviceRepository;
        // Built from the wrapped serviceRepository and stored without a bl.b_2 wrapper.
        this.trialEligibilityRepositoryProvider = new DependencyProvider(radioModule, serviceRepository);
        km.a_2 accountFactory = AccountFactoryProvider.Holder.instance;
        if (!(accountFactory instanceof bl.b_2)) {
            accountFactory = new bl.b_2<>(accountFactory);
        }
        this.accountFactoryProvider = accountFactory;
        // Last step: every provider it takes is assigned above.
        km.a_2 subscriptionRepository = ServiceFactory.subscriptionRepository(this.replicaFactoryProvider, this.preferencesProviderProvider, this.trialEligibilityRepositoryProvider, accountFactory, this.appConfigProvider);
        this.subscriptionRepositoryProvider = !(subscriptionRepository instanceof bl.b_2) ? new bl.b_2<>(subscriptionRepository) : subscriptionRepository;
    }
}
