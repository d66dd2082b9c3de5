/*
 * Wires, in its constructor, providers for a view-level graph. The analytics tracker and ad
 * provider feed the LormeRex view model. The application context feeds the device-list and config
 * providers, and the three view models are gathered into a class-keyed map behind the view model
 * factory. A second chain runs app config, the network API and server config into the service
 * call. The service call, an image loader and a filter store then build the filter service. Each
 * provider is created only after the ones it takes, so the fields must be filled in this order.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Objects;

import adfactory.LormeRexViewModelFactory;
import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import analytics.ProviderFactories;
import api.ApiModule;
import app.api.SollaViaServiceProvider;
import lormerex.LormeRexProvider;
import lormerex.LormeRexViewModel;
import checkout.sollavia.SollaViaViewModel;
import app.reader.devices.DeviceListViewModel;
import filter.FilterStore;
import filterservice.FilterService;
import images.ImageLoader;
import network.NetworkApi;
import server.ServerConfig;
import server.ServiceCall;
import app.settings2.AppConfig;

public final class ViewComponent implements ServiceHolder {
    public km.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public km.a_2<AdProvider> valueProvider;
    public km.a_2<LormeRexViewModel> lormeRexViewModelProvider;
    public km.a_2<Context> contextProvider;
    public km.a_2<DeviceListViewModel> deviceListViewModelProvider;
    public km.a_2<SollaViaViewModel> sollaviaViewModelProvider;
    public km.a_2<Map<Class<? extends ViewModel>, km.a_2<ViewModel>>> viewModelFactoriesProvider;
    public km.a_2<ViewModelFactory> viewModelFactoryProvider;
    public km.a_2<AppConfig> appConfigProvider;
    public km.a_2<NetworkApi> networkApiProvider;
    public km.a_2<ServerConfig> serverConfigProvider;
    public km.a_2<ServiceCall> serviceCallProvider;
    public km.a_2<FilterStore> filterStoreProvider;
    public km.a_2<FilterService> filterServiceProvider;

    public ViewComponent(ValueHolder valueHolder, LormeRexProvider lormeRexProvider, AppModule appModule, ImageLoader imageLoader, ApiModule apiModule, ViewComponentBuilder builder) {
        // The tracker comes from ProviderFactory case 3 (the AppComponent2 singleton) and the ad
        // provider from case 0 over valueHolder.
        this.lormeRexViewModelProvider = LormeRexViewModelFactory.create(this.analyticsTrackerProvider = new ProviderFactory(lormeRexProvider), this.valueProvider = new ProviderFactory(valueHolder));
        // The context provider is stored here and reused below by the config, server config and
        // service call providers.
        this.deviceListViewModelProvider = ProviderFactories.deviceListViewModel(this.contextProvider = AppProviderFactory.context(appModule));
        this.sollaviaViewModelProvider = ProviderFactories.sollaviaViewModel(SollaViaServiceProvider.Holder.instance);
        // Three entries, one per view model class, filled before the factory provider that takes
        // the map is created.
        bl.c_2.b_2 mapBuilder = bl.c_2.a(3);
        Objects.requireNonNull(this.lormeRexViewModelProvider, "provider");
        mapBuilder.a.put(LormeRexViewModel.class, this.lormeRexViewModelProvider);
        Objects.requireNonNull(this.deviceListViewModelProvider, "provider");
        mapBuilder.a.put(DeviceListViewModel.class, this.deviceListViewModelProvider);
        Objects.requireNonNull(this.sollaviaViewModelProvider, "provider");
        mapBuilder.a.put(SollaViaViewModel.class, this.sollaviaViewModelProvider);
        km.a_2 viewModelFactory = ProviderFactories.viewModelFactory(this.viewModelFactoriesProvider = mapBuilder.a());
        Object uninitialized = bl.b_2.c;
        this.viewModelFactoryProvider = !(viewModelFactory instanceof bl.b_2) ? new bl.b_2<>(viewModelFactory) : viewModelFactory;
        km.a_2 appConfig = ProviderFactories.appConfig(this.contextProvider);
        this.appConfigProvider = !(appConfig instanceof bl.b_2) ? new bl.b_2<>(appConfig) : appConfig;
        km.a_2 networkApi = AppProviderFactory.networkApi(appModule);
        this.networkApiProvider = !(networkApi instanceof bl.b_2) ? new bl.b_2<>(networkApi) : networkApi;
        // Kept in a local after wrapping so the service call receives the wrapped provider.
        km.a_2 serverConfig = MultiProviderFactory.create(appModule, this.contextProvider);
        if (!(serverConfig instanceof bl.b_2)) {
            serverConfig = new bl.b_2<>(serverConfig);
        }
        this.serverConfigProvider = serverConfig;
        // Needs this.networkApiProvider and the wrapped server config from just above.
        km.a_2 serviceCall = RequestHelperFactory.create(appModule, this.contextProvider, this.networkApiProvider, serverConfig);
        this.serviceCallProvider = !(serviceCall instanceof bl.b_2) ? new bl.b_2<>(serviceCall) : serviceCall;
        // ProviderFactory case 2: each underlying get builds a FilterStore over the AppComponent2
        // singleton's filter repository; apiModule only selects the case and is null-checked.
        km.a_2 filterStore = new ProviderFactory(apiModule);
        if (!(filterStore instanceof bl.b_2)) {
            filterStore = new bl.b_2<>(filterStore);
        }
        this.filterStoreProvider = filterStore;
        // Takes the image loader, serviceCallProvider and the wrapped filter store local, so all
        // three must be set before this line.
        km.a_2 filterService = new FilterServiceFactory(imageLoader, this.serviceCallProvider, filterStore);
        this.filterServiceProvider = !(filterService instanceof bl.b_2) ? new bl.b_2<>(filterService) : filterService;
    }
}
