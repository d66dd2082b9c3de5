/*
 * A single Provider class that builds several different objects, chosen by providerId. get() reads
 * the two wrapped providers and passes their values to the constructor for that id, creating a new
 * instance on every call. Static factory methods fix the id for a given pairing, and the casts in
 * get() check the wrapped providers' types only when get() runs.
 */
package app.registration;

import android.content.Context;

import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.api.ServicePinger;
import lormerex.LormeRexViewModel;
import api.ProfileApi;
import javax.inject.Provider;
import app.interests.PersonalizationManager;
import app.account2.ProfileRepository;
import app.settings2.RemoteConfigRepository;
import server.ServiceCall;
import app.settings2.DeviceIdProvider;
import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;

public final class ProviderFactory implements Provider {
    /**
     * Ids 0 to 5 each pick a specific type; any other value, such as the 6 used by
     * createWithRepository, falls to the LormeRexViewModel branch.
     */
    public final int providerId;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ProviderFactory(Provider provider, Provider provider2, int providerId) {
        this.providerId = providerId;
        switch (providerId) {
            default:
                this.firstProvider = provider;
                this.secondProvider = provider2;
                return;
        }
    }

    public static ProviderFactory createWithRepository(Provider<CompositeAnalyticsTracker> provider, Provider<AdProvider> provider2) {
        return new ProviderFactory(provider, provider2, 6);
    }

    /**
     * Id 4 builds ProfileApi from a ServiceCall and a DeviceIdProvider.
     */
    public static ProviderFactory createWithServices(Provider<ServiceCall> provider, Provider<DeviceIdProvider> provider2) {
        return new ProviderFactory(provider, provider2, 4);
    }

    @Override
    public Object get() {
        // Provider order matters: firstProvider always becomes the first constructor argument and
        // secondProvider the second, so a factory method that pairs them wrongly fails with
        // ClassCastException when get() runs.
        switch (providerId) {
            case 0:
                return new RegistrationViewModel((ProfileRepository) this.firstProvider.get(), (CompositeAnalyticsTracker) this.secondProvider.get());
            case 1:
                return new ServiceViewModel((Context) this.firstProvider.get(), (ProfileRepository) this.secondProvider.get());
            case 2:
                return new ServiceReachabilityManager((ServicePinger) this.firstProvider.get(), (ServiceRepository) this.secondProvider.get());
            case 3:
                return new RemoteConfigRepository((Context) this.firstProvider.get(), (ServiceRepository) this.secondProvider.get());
            case 4:
                return new ProfileApi((ServiceCall) this.firstProvider.get(), (DeviceIdProvider) this.secondProvider.get());
            case 5:
                return new PersonalizationManager((Context) this.firstProvider.get(), (ServiceRepository) this.secondProvider.get());
            default:
                return new LormeRexViewModel((CompositeAnalyticsTracker) this.firstProvider.get(), (AdProvider) this.secondProvider.get());
        }
    }

    /** The account-details view model (BillingInfoFragment's), joined to the graph's view-model map by ApplicationBootstrap. */
    public static ProviderFactory createRegistrationViewModel(Provider<ProfileRepository> provider, Provider<CompositeAnalyticsTracker> provider2) {
        return new ProviderFactory(provider, provider2, 0);
    }
}
