package app.di3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.di.AppModule;
import app.di.AppProviderFactory;
import app.di.MultiProviderFactory;
import app.di.RequestHelperFactory;
import app.di.ServiceFactory;
import app.di.ViewModelFactory;
import app.playback.MediaServiceConnection;
import app.radio.RadioIssueLoader;
import app.radio2.DependencyProvider;
import app.service.MultiProvider;
import app.service.ServiceRepository;

import cache.CacheHelper;

import imaging.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.api.o1_2;

import playerui.PlayerViewModel;

import readingmap.ReadingMapHelper;

import request.RequestContext;

import server.ServerConfig;
import server.ServiceCall;

public final class AppComponent implements ConfigProvider {
    public km.a_2<Context> context;
    public km.a_2<MediaServiceConnection> prefsProvider;
    public km.a_2<ServiceRepository> serviceManagerProvider;
    public km.a_2<ReadingMapHelper> publicationProvider;
    public km.a_2<PlayerViewModel> playerViewModelProvider;
    public km.a_2<Map<Class<? extends ViewModel>, km.a_2<ViewModel>>> viewModelFactories;
    public km.a_2<ViewModelFactory> viewModelFactoryProvider;
    public km.a_2<RequestContext> requestContextProvider;
    public km.a_2<ServerConfig> serverConfigProvider;
    public km.a_2<ServiceCall> serviceCallProvider;
    public km.a_2<CacheHelper> cacheHelperProvider;
    public km.a_2<RadioIssueLoader> radioIssueLoaderProvider;

    // Every shared provider is wrapped in bl.b_2 unless it already is one.
    public AppComponent(Navigator navigator, AppModule appModule, o1_2 dependency, ImageLoader imageLoader, Options options) {
        // Each provider is stored in its field and cast back, so later constructors get the
        // concrete type. The cast holds because the field was just assigned that object.
        AppProviderFactory contextFactory = (AppProviderFactory) (this.context = AppProviderFactory.createProvider(appModule));
        DependencyProvider dependencyProvider = (DependencyProvider) (this.prefsProvider = new DependencyProvider(navigator, contextFactory));
        // ProviderFactory id 1 yields the service repository and id 0 the ReadingMapHelper. The
        // two ids must not be swapped.
        ProviderFactory serviceManagerFactory = (ProviderFactory) (this.serviceManagerProvider = new ProviderFactory(navigator, 1));
        ProviderFactory publicationFactory = (ProviderFactory) (this.publicationProvider = new ProviderFactory(navigator, 0));
        this.playerViewModelProvider = new MultiProvider(dependencyProvider, serviceManagerFactory, publicationFactory, 5);

        // Only PlayerViewModel is registered. Another view model needs its own put before
        // builder.a() freezes the map.
        bl.c_2.b_2 builder = bl.c_2.a(1);
        km.a_2<PlayerViewModel> playerViewModelProvider = this.playerViewModelProvider;
        LinkedHashMap map = builder.a;
        // A null provider fails here with the message "provider" rather than later, on first use.
        Objects.requireNonNull(playerViewModelProvider, "provider");
        map.put(PlayerViewModel.class, playerViewModelProvider);
        // Fully qualified to tell it apart from ProviderFactory in this package.
        km.a_2 viewModelFactory = app.analytics2.ProviderFactory.createViewModelFactory(this.viewModelFactories = builder.a());
        Object uninitialized = bl.b_2.c;
        this.viewModelFactoryProvider = !(viewModelFactory instanceof bl.b_2) ? new bl.b_2<>(viewModelFactory) : viewModelFactory;

        // The first five providers above stay unwrapped. Wrapping starts here.
        km.a_2 requestContext = AppProviderFactory.createHelperProvider(appModule);
        this.requestContextProvider = !(requestContext instanceof bl.b_2) ? new bl.b_2<>(requestContext) : requestContext;
        km.a_2 serverConfig = MultiProviderFactory.create(appModule, this.context);
        if (!(serverConfig instanceof bl.b_2)) {
            serverConfig = new bl.b_2<>(serverConfig);
        }
        this.serverConfigProvider = serverConfig;
        // Takes the wrapped serverConfig, so this call and serverConfigProvider share one
        // provider. Both must be assigned before this line.
        km.a_2 serviceCall = RequestHelperFactory.create(appModule, this.context, this.requestContextProvider, serverConfig);
        this.serviceCallProvider = !(serviceCall instanceof bl.b_2) ? new bl.b_2<>(serviceCall) : serviceCall;
        // app.di.ProviderFactory, not this package's class of the same name.
        km.a_2 cache = new app.di.ProviderFactory(dependency);
        if (!(cache instanceof bl.b_2)) {
            cache = new bl.b_2<>(cache);
        }
        this.cacheHelperProvider = cache;
        km.a_2<ServiceCall> serviceCallProvider = this.serviceCallProvider;
        // Gets the wrapped serviceCall and cache providers, the same instances stored in the
        // fields.
        km.a_2 radioIssueLoader = new ServiceFactory(imageLoader, serviceCallProvider, cache);
        this.radioIssueLoaderProvider = !(radioIssueLoader instanceof bl.b_2) ? new bl.b_2<>(radioIssueLoader) : radioIssueLoader;
    }
}
