/*
 * Builds the app's dependency graph by hand. Each constructor step creates a provider, stores it
 * in a public field, and later steps take earlier fields as inputs, so the statement order follows
 * the dependencies. Context feeds the DependencyProvider and the server config. The two
 * ProviderFactory instances, told apart by id, feed the player view model provider, which goes
 * into a one-entry class-keyed map behind the view model factory. Request context, server config
 * and service call chain into the radio issue loader, most of them wrapped in DoubleCheck, and the
 * finished graph is published through the static component field.
 */
package app.di3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.di.AppModule;
import app.di.Navigator;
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

import app.mapper.RadioIssueMapper;

import b9.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import playerui.PlayerViewModel;

import readingmap.ReadingMapHelper;

import pe.ClientInfo;

import server.ServerConfig;
import server.ServiceCall;

/**
 * ConfigProvider declares no abstract methods, so the class is used for its provider fields.
 */
public final class AppComponent implements ConfigProvider {
    public javax.inject.Provider<Context> context;
    public javax.inject.Provider<MediaServiceConnection> prefsProvider;
    public javax.inject.Provider<ServiceRepository> serviceManagerProvider;
    public javax.inject.Provider<ReadingMapHelper> publicationProvider;
    public javax.inject.Provider<PlayerViewModel> playerViewModelProvider;
    /**
     * Keyed by view model class; built once in the constructor and handed to the factory behind
     * viewModelFactoryProvider.
     */
    public javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelFactories;
    public javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;
    public javax.inject.Provider<ClientInfo> requestContextProvider;
    public javax.inject.Provider<ServerConfig> serverConfigProvider;
    public javax.inject.Provider<ServiceCall> serviceCallProvider;
    public javax.inject.Provider<RadioIssueMapper> cacheHelperProvider;
    public javax.inject.Provider<RadioIssueLoader> radioRepositoryProvider;
    /** The radio graph last built; RadioService reads its radioRepositoryProvider. */
    public static AppComponent component;

    // Every shared provider is wrapped in bl.b_2 unless it already is one.
    public AppComponent(Navigator navigator, AppModule appModule, ImageLoader imageLoader) {
        // The cast requires createProvider to return an AppProviderFactory; the field holds the
        // same object typed as a Provider of Context.
        AppProviderFactory contextFactory = (AppProviderFactory) (this.context = AppProviderFactory.createProvider(appModule));
        DependencyProvider dependencyProvider = (DependencyProvider) (this.prefsProvider = new DependencyProvider(navigator, contextFactory));
        // Ids 1 and 0 pick ProviderFactory.get's branch: 1 returns the service locator's service
        // repository, 0 builds a new reading-map helper. Neither is wrapped in DoubleCheck, so id
        // 0 yields a fresh helper on each get.
        ProviderFactory serviceManagerFactory = (ProviderFactory) (this.serviceManagerProvider = new ProviderFactory(navigator, 1));
        ProviderFactory publicationFactory = (ProviderFactory) (this.publicationProvider = new ProviderFactory(navigator, 0));
        // Not wrapped in DoubleCheck here; whether each get makes a new view model is up to
        // MultiProvider.
        this.playerViewModelProvider = new MultiProvider(dependencyProvider, serviceManagerFactory, publicationFactory, 5);

        // Only PlayerViewModel is registered. Another view model needs its own put before
        // builder.build() freezes the map.
        dagger.internal.MapProviderFactory.Builder builder = dagger.internal.MapProviderFactory.builder(1);
        javax.inject.Provider<PlayerViewModel> playerViewModelProvider = this.playerViewModelProvider;
        dagger.internal.MapProviderFactory.Builder map = builder;
        Objects.requireNonNull(playerViewModelProvider, "provider");
        map.put(PlayerViewModel.class, playerViewModelProvider);
        javax.inject.Provider viewModelFactory = app.analytics2.ProviderFactory.createViewModelFactory(this.viewModelFactories = builder.build());
        Object uninitialized = null;
        // DoubleCheck.provider memoises the first get, so every later get returns the same
        // factory; the instanceof test keeps an already memoised provider from being wrapped
        // twice.
        this.viewModelFactoryProvider = !(viewModelFactory instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(viewModelFactory) : viewModelFactory;

        javax.inject.Provider requestContext = AppProviderFactory.createHelperProvider(appModule);
        this.requestContextProvider = !(requestContext instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(requestContext) : requestContext;
        // The local is reassigned after wrapping, so RequestHelperFactory receives the same
        // memoised provider that is stored in serverConfigProvider.
        javax.inject.Provider serverConfig = MultiProviderFactory.create(appModule, this.context);
        if (!(serverConfig instanceof dagger.internal.DoubleCheck)) {
            serverConfig = dagger.internal.DoubleCheck.provider(serverConfig);
        }
        this.serverConfigProvider = serverConfig;
        javax.inject.Provider serviceCall = RequestHelperFactory.create(appModule, this.context, this.requestContextProvider, serverConfig);
        this.serviceCallProvider = !(serviceCall instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(serviceCall) : serviceCall;
        // The mapper the radio issue loader turns replies into issues with.
        javax.inject.Provider cache = RadioIssueMapper::new;
        if (!(cache instanceof dagger.internal.DoubleCheck)) {
            cache = dagger.internal.DoubleCheck.provider(cache);
        }
        this.cacheHelperProvider = cache;
        javax.inject.Provider<ServiceCall> serviceCallProvider = this.serviceCallProvider;
        // The loader takes the constructor's image loader, the memoised service call and the
        // wrapped mapper, so it shares the one mapper instance held in cacheHelperProvider.
        javax.inject.Provider radioIssueLoader = new ServiceFactory(imageLoader, serviceCallProvider, cache);
        this.radioRepositoryProvider = !(radioIssueLoader instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(radioIssueLoader) : radioIssueLoader;
        // Set only after every field is filled; building another AppComponent replaces the one
        // held here.
        component = this;
    }
}
