/*
 * A single javax.inject.Provider whose variant decides what get() builds: 0 a ServiceRepository, 1
 * a SubscriptionRepository and 2 a ProfileRepository. Any other value, including the 3 set by the
 * AppModule constructor, builds a ServiceClient. Each static factory fixes the variant and the
 * order of its five providers, with the fifth stored in extraProvider. Every get() call asks each
 * needed provider again and builds a new object; nothing is cached here.
 */
package app.service;

import android.content.Context;

import com.evsanor.pressreader.android.core.DatabaseHelper;

import app.di.AppModule;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.api.TrialEligibilityRepository;
import api.ProfileApi;
import inapp.ReplicaProvider;
import ld.ServiceClient;
import md.ProfileCacheDataSource;
import md.SubscriptionsCacheDataSource;
import app.account.AccountInfoParser;
import app.account.RegistrationConfigParser;
import app.account.SubscriptionMapper;
import app.account.UpdateCcDataParser;
import app.account2.ProfileRepository;
import app.account2.SubscriptionRepository;
import server.ServiceCall;

public final class ServiceFactory implements javax.inject.Provider {

    /**
     * Fixed at construction; get() reads it on every call to choose which object to build.
     */
    public final int variant;

    public final Object extraProvider;
    /**
     * The declared generic types fit variant 0 only. The other variants store differently typed
     * providers here through raw types, and get() casts each value, so a provider passed in the
     * wrong slot fails there with ClassCastException.
     */
    public final javax.inject.Provider<Context> firstProvider;
    public final javax.inject.Provider<DatabaseHelper> secondProvider;
    public final javax.inject.Provider<DeviceIdProvider> thirdProvider;
    public final javax.inject.Provider<AppConfig> fourthProvider;

    /**
     * Sets variant 3, so get() takes the ServiceClient branch. provider must supply the AppConfig,
     * provider2 the Context, provider4 the ServiceCall, and provider3 the third ServiceClient
     * argument. The module kept in extraProvider is not read by that branch.
     */
    public ServiceFactory(AppModule appModule, javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        this.variant = 3;
        this.extraProvider = appModule;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }


    /**
     * Variant 0 takes Context, DatabaseHelper, DeviceIdProvider, AppConfig and then the
     * subscriptions cache, matching the ServiceRepository constructor order.
     */
    public static ServiceFactory createServiceRepository(javax.inject.Provider<Context> provider,
                                                         javax.inject.Provider<DatabaseHelper> provider2,
                                                         javax.inject.Provider<DeviceIdProvider> provider3,
                                                         javax.inject.Provider<AppConfig> provider4,
                                                         javax.inject.Provider<SubscriptionsCacheDataSource> provider5) {
        return new ServiceFactory(provider, provider2, provider3, provider4, provider5, 0);
    }

    /**
     * Variant 1, in SubscriptionRepository constructor order.
     */
    public static ServiceFactory createStateHolder(javax.inject.Provider<ReplicaProvider> provider1,
                                                   javax.inject.Provider<SubscriptionsCacheDataSource> provider2,
                                                   javax.inject.Provider<TrialEligibilityRepository> provider3,
                                                   javax.inject.Provider<SubscriptionMapper> provider4,
                                                   javax.inject.Provider<AppConfig> provider5) {
        return new ServiceFactory(provider1, provider2, provider3, provider4, provider5, 1);

    }

    /**
     * Variant 2, in ProfileRepository constructor order.
     */
    public static ServiceFactory createViewModel(javax.inject.Provider<ProfileApi> provider1,
                                                 javax.inject.Provider<ProfileCacheDataSource> provider2,
                                                 javax.inject.Provider<AccountInfoParser> provider3,
                                                 javax.inject.Provider<RegistrationConfigParser> provider4,
                                                 javax.inject.Provider<UpdateCcDataParser> provider5) {
        return new ServiceFactory(provider1, provider2, provider3, provider4, provider5, 2);
    }

    /**
     * Every branch stores the five providers in the same slots, the fifth in extraProvider; only
     * variant decides how get() reads them later.
     */
    public ServiceFactory(javax.inject.Provider firstProvider,
                          javax.inject.Provider secondProvider,
                          javax.inject.Provider thirdProvider,
                          javax.inject.Provider fourthProvider,
                          javax.inject.Provider fifthProvider,
                          int variant) {
        this.variant = variant;
        switch (variant) {
            case 0:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.extraProvider = fifthProvider;
                break;
            case 1:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.extraProvider = fifthProvider;
                break;
            case 2:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.extraProvider = fifthProvider;
                break;
            default:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.extraProvider = fifthProvider;
                break;
        }
    }

    @Override
    public Object get() {
        // Any number other than 0, 1 or 2 falls through to default and builds a ServiceClient.
        switch (variant) {
            case 0:
                // The first four providers are typed for this variant, so only the extraProvider
                // value needs a cast.
                return new ServiceRepository(firstProvider.get(),
                        secondProvider.get(),
                        thirdProvider.get(),
                        fourthProvider.get(),
                        (SubscriptionsCacheDataSource) ((javax.inject.Provider) extraProvider).get());
            case 1:
                return new SubscriptionRepository((ReplicaProvider) ((javax.inject.Provider) firstProvider).get(),
                        (SubscriptionsCacheDataSource) ((javax.inject.Provider) secondProvider).get(),
                        (TrialEligibilityRepository) ((javax.inject.Provider) thirdProvider).get(),
                        (SubscriptionMapper) ((javax.inject.Provider) fourthProvider).get(),
                        (AppConfig) ((javax.inject.Provider) extraProvider).get());
            case 2:
                return new ProfileRepository((ProfileApi) ((javax.inject.Provider) firstProvider).get(),
                        (ProfileCacheDataSource) ((javax.inject.Provider) secondProvider).get(),
                        (AccountInfoParser) ((javax.inject.Provider) thirdProvider).get(),
                        (RegistrationConfigParser) ((javax.inject.Provider) fourthProvider).get(),
                        (UpdateCcDataParser) ((javax.inject.Provider) extraProvider).get());
            default:
                // Arguments are passed in a different order from storage: first, fourth, a fixed
                // true, third, then second.
                return new ServiceClient((AppConfig) ((javax.inject.Provider) firstProvider).get(),
                        (ServiceCall) ((javax.inject.Provider) fourthProvider).get(),
                        (Boolean) true,
                        thirdProvider.get(),
                        (Context) ((javax.inject.Provider) secondProvider).get());
        }
    }
}
