package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Objects;

import providers.CombinedProviders;
import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.*;
import api.ApiModule;
import app.api.SollaViaServiceProvider;
import lormerex.LormeRexProvider;
import lormerex.LormeRexViewModel;
import checkout.sollavia.SollaViaViewModel;
import app.reader.devices.DeviceListViewModel;
import filter.FilterStore;
import filterservice.FilterService;
import images.ImageLoader;
import pe.ClientInfo;
import server.ServerConfig;
import server.ServiceCall;
import app.settings2.AppConfig;

/**
 * Smaller graph than ApplicationComponent: the same view model map plus network, server config,
 * service call and filter providers.
 */
public final class ViewComponent implements ServiceHolder {
    public javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public javax.inject.Provider<AdProvider> valueProvider;
    public javax.inject.Provider<LormeRexViewModel> lormeRexViewModelProvider;
    public javax.inject.Provider<Context> contextProvider;
    public javax.inject.Provider<DeviceListViewModel> deviceListViewModelProvider;
    public javax.inject.Provider<SollaViaViewModel> sollaviaViewModelProvider;
    public javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelFactoriesProvider;
    public javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;
    public javax.inject.Provider<AppConfig> appConfigProvider;
    public javax.inject.Provider<ClientInfo> networkApiProvider;
    public javax.inject.Provider<ServerConfig> serverConfigProvider;
    public javax.inject.Provider<ServiceCall> serviceCallProvider;
    public javax.inject.Provider<FilterStore> filterStoreProvider;
    public javax.inject.Provider<FilterService> filterServiceProvider;

    /**
     * imageLoader goes to FilterServiceFactory as is, while apiModule only feeds the filter store
     * provider.
     */
    public ViewComponent(ValueHolder valueHolder, LormeRexProvider lormeRexProvider, AppModule appModule, ImageLoader imageLoader, ApiModule apiModule, ViewComponentBuilder builder) {
        this.lormeRexViewModelProvider = CombinedProviders.createLormeRexViewModel(this.analyticsTrackerProvider = new ProviderFactory(lormeRexProvider), this.valueProvider = new ProviderFactory(valueHolder));
        // contextProvider is assigned inside this call, before appConfig and serverConfig read it
        // below.
        this.deviceListViewModelProvider = app.analytics2.ProviderFactory.createDeviceListViewModel(this.contextProvider = AppProviderFactory.context(appModule));
        this.sollaviaViewModelProvider = app.analytics2.ProviderFactory.createSollaViaViewModel(SollaViaServiceProvider.InstanceHolder.instance);
        // Same three view model entries as the other components; requireNonNull rejects a null
        // provider.
        dagger.internal.MapProviderFactory.Builder mapBuilder = dagger.internal.MapProviderFactory.builder(3);
        Objects.requireNonNull(this.lormeRexViewModelProvider, "provider");
        mapBuilder.put(LormeRexViewModel.class, this.lormeRexViewModelProvider);
        Objects.requireNonNull(this.deviceListViewModelProvider, "provider");
        mapBuilder.put(DeviceListViewModel.class, this.deviceListViewModelProvider);
        Objects.requireNonNull(this.sollaviaViewModelProvider, "provider");
        mapBuilder.put(SollaViaViewModel.class, this.sollaviaViewModelProvider);
        javax.inject.Provider viewModelFactory = app.analytics2.ProviderFactory.createViewModelFactory(this.viewModelFactoriesProvider = mapBuilder.build());
        Object uninitialized = null;
        this.viewModelFactoryProvider = !(viewModelFactory instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        javax.inject.Provider appConfig = app.analytics2.ProviderFactory.createAppConfig(this.contextProvider);
        this.appConfigProvider = !(appConfig instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(appConfig) : appConfig;
        javax.inject.Provider networkApi = AppProviderFactory.networkApi(appModule);
        this.networkApiProvider = !(networkApi instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(networkApi) : networkApi;
        javax.inject.Provider serverConfig = MultiProviderFactory.create(appModule, this.contextProvider);
        if (!(serverConfig instanceof dagger.internal.DoubleCheck)) {
            serverConfig = dagger.internal.DoubleCheck.provider(serverConfig);
        }
        this.serverConfigProvider = serverConfig;
        // Uses the wrapped serverConfig; its own result is wrapped on the next line.
        javax.inject.Provider serviceCall = RequestHelperFactory.create(appModule, this.contextProvider, this.networkApiProvider, serverConfig);
        this.serviceCallProvider = !(serviceCall instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(serviceCall) : serviceCall;
        // ProviderFactory case 2 builds a new FilterStore on each get(); it is wrapped in bl.b_2
        // before use.
        javax.inject.Provider filterStore = new ProviderFactory(apiModule);
        if (!(filterStore instanceof dagger.internal.DoubleCheck)) {
            filterStore = dagger.internal.DoubleCheck.provider(filterStore);
        }
        this.filterStoreProvider = filterStore;
        // Gets the wrapped serviceCallProvider field and the wrapped filterStore local, not raw
        // factories.
        javax.inject.Provider filterService = new FilterServiceFactory(imageLoader, this.serviceCallProvider, filterStore);
        this.filterServiceProvider = !(filterService instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(filterService) : filterService;
    }
}
