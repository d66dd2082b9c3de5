/*
 * Builds one of many dependencies behind the single javax.inject.Provider type. Each instance
 * holds one upstream provider and an integer id, and get() switches on the id, takes the upstream
 * value, casts it and passes it to the matching constructor. The static create methods fix the id
 * for a few targets, and other targets need the constructor called with the right id. A mismatched
 * id is not caught at construction; it surfaces in get() as a ClassCastException when the upstream
 * value has the wrong type.
 */
package app.analytics2;

import app.reader.devices.DeviceListViewModel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.di.ViewModelFactory;

import com.evsanor.pressreader.android.core.auth.AuthService;
import app.filters.FilterRepository;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.SollaViaService;

import app.catalog.NightEditionCatalog;
import app.catalog.EditionStorage;

import java.util.Map;
import java.util.Set;

import app.api.ServicePinger;
import app.api.ReadArticlesClient;
import app.api.TrialEligibilityRepository;

import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;

import app.analytics4.AnalyticsRepository;

import ub.ApiClient;

import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import vc.HotzoneController;
import app.offline.OfflineActionRepository;
import checkout.sollavia.SollaViaViewModel;
import inapp.ReplicaProvider;
import server.ServiceCall;

public final class ProviderFactory implements javax.inject.Provider {
    // Selects which dependency get() builds.
    public final int id;
    /**
     * The single input passed to whichever constructor get() picks. Its element type depends on
     * id, so the field is a raw Provider.
     */
    public final javax.inject.Provider provider;

    /**
     * Every branch, default included, stores the same provider, so the switch does not change what
     * is kept. Any int is accepted, and ids with no case of their own reach the default branch in
     * get().
     */
    public ProviderFactory(javax.inject.Provider provider, int i) {
        this.id = i;
        switch (i) {
            case 1:
                this.provider = provider;
                return;
            case 2:
                this.provider = provider;
                return;
            case 3:
                this.provider = provider;
                return;
            case 4:
                this.provider = provider;
                return;
            case 5:
                this.provider = provider;
                return;
            case 6:
                this.provider = provider;
                return;
            case 7:
                this.provider = provider;
                return;
            case 8:
                this.provider = provider;
                return;
            case 9:
                this.provider = provider;
                return;
            case 10:
                this.provider = provider;
                return;
            case 11:
                this.provider = provider;
                return;
            case 12:
                this.provider = provider;
                return;
            case 13:
                this.provider = provider;
                return;
            case 14:
                this.provider = provider;
                return;
            case 15:
                this.provider = provider;
                return;
            case 16:
                this.provider = provider;
                return;
            case 17:
                this.provider = provider;
                return;
            case 18:
                this.provider = provider;
                return;
            default:
                this.provider = provider;
                return;
        }
    }

    /**
     * Id 13 builds a ReplicaProvider from a ServiceCall; id 12 builds the same type from the same
     * input.
     */
    public static ProviderFactory createReplicaFactory(javax.inject.Provider<ServiceCall> provider) {
        return new ProviderFactory(provider, 13);
    }

    /**
     * Id 14 builds a DeviceListViewModel from a Context.
     */
    public static ProviderFactory createDeviceListViewModel(javax.inject.Provider<Context> provider) {
        return new ProviderFactory(provider, 14);
    }

    /**
     * Id 15 passes the whole map from view-model class to provider to ViewModelFactory as one
     * dependency.
     */
    public static ProviderFactory createViewModelFactory(
            javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> provider) {
        return new ProviderFactory(provider, 15);
    }

    public static ProviderFactory createSollaViaViewModel(javax.inject.Provider<SollaViaService> provider) {
        return new ProviderFactory(provider, 16);
    }

    /**
     * Ids 6 and 7 both take a Context, so one Context provider can back both an AppConfig factory
     * and a DeviceIdProvider factory.
     */
    public static ProviderFactory createAppConfig(javax.inject.Provider<Context> provider) {
        return new ProviderFactory(provider, 6);
    }

    public static ProviderFactory createDeviceIdProvider(javax.inject.Provider<Context> provider) {
        return new ProviderFactory(provider, 7);
    }

    /**
     * Calls the upstream provider on every call and keeps nothing, so two calls give two separate
     * instances, such as two AppConfig objects for id 6.
     */
    @Override
    public Object get() {
        switch (this.id) {
            case 0:
                // Id 0 has no static creator here. Its upstream value must be a Set of trackers,
                // which CompositeAnalyticsTracker wraps.
                Set<? extends AnalyticsTracker> set = (Set) this.provider.get();
                return new CompositeAnalyticsTracker(set);
            case 1:
                // Id 1 builds the logging tracker, whose constructor throws if the controller is
                // null.
                HotzoneController hotzoneController = (HotzoneController) this.provider.get();
                return new AnalyticsTrackerImpl(hotzoneController);
            case 2:
                Context context = (Context) this.provider.get();
                return new AnalyticsRepository(context);
            case 3:
                ReadArticlesClient readArticlesClient = (ReadArticlesClient) this.provider.get();
                return new ApiClient(readArticlesClient);
            case 4:
                EditionStorage editionStorage = (EditionStorage) this.provider.get();
                return new NightEditionCatalog(editionStorage);
            case 5:
                Context context2 = (Context) this.provider.get();
                return new EditionStorage(context2);
            case 6:
                Context context3 = (Context) this.provider.get();
                return new AppConfig(context3);
            case 7:
                Context context4 = (Context) this.provider.get();
                return new DeviceIdProvider(context4);
            case 8:
                ServiceRepository serviceRepository = (ServiceRepository) this.provider.get();
                return new MyLibrary(serviceRepository);
            case 9:
                // Id 9 takes an AppConfig, which an id 6 factory can supply, because this class is
                // itself a Provider and can be another factory's upstream.
                AppConfig appConfig = (AppConfig) this.provider.get();
                return new ServicePinger(appConfig);
            case 10:
                ServiceReachabilityManager serviceReachabilityManager = (ServiceReachabilityManager) this.provider.get();
                return new ReadArticlesClient(serviceReachabilityManager);
            case 11:
                ServiceRepository serviceRepository2 = (ServiceRepository) this.provider.get();
                return new TrialEligibilityRepository(serviceRepository2);
            case 12:
                ServiceCall serviceCall = (ServiceCall) this.provider.get();
                return new ReplicaProvider(serviceCall);
            case 13:
                ServiceCall serviceCall2 = (ServiceCall) this.provider.get();
                return new ReplicaProvider(serviceCall2);
            case 14:
                Context context5 = (Context) this.provider.get();
                return new DeviceListViewModel(context5);
            case 15:
                Map map = (Map) this.provider.get();
                return new ViewModelFactory(map);
            case 16:
                SollaViaService sollaViaService = (SollaViaService) this.provider.get();
                return new SollaViaViewModel(sollaViaService);
            case 17:
                ServiceRepository serviceRepository3 = (ServiceRepository) this.provider.get();
                return new AuthService(serviceRepository3);
            // Id 18, and any other unmatched value including negatives, lands here and expects a
            // FilterRepository.
            default:
                FilterRepository articleRepository = (FilterRepository) this.provider.get();
                return new OfflineActionRepository(articleRepository);
        }
    }
}
