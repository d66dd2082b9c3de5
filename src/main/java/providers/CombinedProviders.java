package providers;

import javax.inject.Provider;

import api.ProfileApi;
import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.di.AppComponent2;
import lormerex.LormeRexViewModel;
import server.ServiceCall;

/**
 * Factories of the view-model graph (app.di2.AppComponent) whose products take two bindings. Each
 * get() builds a new object from the bindings' current values.
 */
public final class CombinedProviders {

    private CombinedProviders() {
    }

    public static Provider<LormeRexViewModel> createLormeRexViewModel(Provider<CompositeAnalyticsTracker> analyticsTracker,
            Provider<AdProvider> adProvider) {
        return () -> new LormeRexViewModel(analyticsTracker.get(), adProvider.get());
    }

    /**
     * The account-info client over the XML command client and the device description. deviceInfo is
     * the graph's pe.ClientInfo, built from AppComponent2's DeviceIdProvider: the client takes that
     * DeviceIdProvider itself (it reads members the description lacks, e.g. clientNumber).
     */
    public static Provider<ProfileApi> createReplicaProvider(Provider<ServiceCall> client, Provider<?> deviceInfo) {
        return () -> new ProfileApi(client.get(), AppComponent2.getInstance().deviceIdProvider);
    }
}
