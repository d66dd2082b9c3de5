package app.service;

import android.content.Context;

import com.evsanor.pressreader.android.core.DatabaseHelper;

import app.di.AppModule;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.api.TrialEligibilityRepository;
import ld.GeneralInfo;
import ld.ReplicaFactory;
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

/**
 * One provider class for four kinds of object. The variant decides what get() builds and how the
 * provider fields are read.
 */
public final class ServiceFactory implements km.a_2 {

    public final int variant;

    public final Object extraProvider;
    public final km.a_2<Context> firstProvider;
    public final km.a_2<DatabaseHelper> secondProvider;
    public final km.a_2<DeviceIdProvider> thirdProvider;
    public final km.a_2<AppConfig> fourthProvider;

    /**
     * Variant 3, so get() takes the default branch. The module is kept in extraProvider.
     */
    public ServiceFactory(AppModule appModule, km.a_2 provider, km.a_2 provider2, km.a_2 provider3, km.a_2 provider4) {
        this.variant = 3;
        this.extraProvider = appModule;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }


    /**
     * Variant 0 builds a ServiceRepository, with the cache data source held in extraProvider.
     */
    public static ServiceFactory createServiceRepository(km.a_2<Context> provider,
                                                         km.a_2<DatabaseHelper> provider2,
                                                         km.a_2<DeviceIdProvider> provider3,
                                                         km.a_2<AppConfig> provider4,
                                                         km.a_2<SubscriptionsCacheDataSource> provider5) {
        return new ServiceFactory(provider, provider2, provider3, provider4, provider5, 0);
    }

    /**
     * Variant 1 builds a SubscriptionRepository from the providers in the same order.
     */
    public static ServiceFactory createStateHolder(km.a_2<ReplicaFactory> provider1,
                                                   km.a_2<SubscriptionsCacheDataSource> provider2,
                                                   km.a_2<TrialEligibilityRepository> provider3,
                                                   km.a_2<SubscriptionMapper> provider4,
                                                   km.a_2<AppConfig> provider5) {
        return new ServiceFactory(provider1, provider2, provider3, provider4, provider5, 1);

    }

    /**
     * Variant 2 builds a ProfileRepository from the providers in the same order.
     */
    public static ServiceFactory createViewModel(km.a_2<GeneralInfo> provider1,
                                                 km.a_2<ProfileCacheDataSource> provider2,
                                                 km.a_2<AccountInfoParser> provider3,
                                                 km.a_2<RegistrationConfigParser> provider4,
                                                 km.a_2<UpdateCcDataParser> provider5) {
        return new ServiceFactory(provider1, provider2, provider3, provider4, provider5, 2);
    }

    /**
     * Every branch assigns the same fields, and each final field must be assigned exactly once on
     * every path, which the compiler checks.
     */
    public ServiceFactory(km.a_2 firstProvider,
                          km.a_2 secondProvider,
                          km.a_2 thirdProvider,
                          km.a_2 fourthProvider,
                          km.a_2 fifthProvider,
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
        switch (variant) {
            case 0:
                return new ServiceRepository((Context) firstProvider.get(),
                        (DatabaseHelper) secondProvider.get(),
                        (DeviceIdProvider) thirdProvider.get(),
                        (AppConfig) fourthProvider.get(),
                        (SubscriptionsCacheDataSource) ((km.a_2) extraProvider).get());
            case 1:
                return new SubscriptionRepository((ReplicaFactory) ((km.a_2) firstProvider).get(),
                        (SubscriptionsCacheDataSource) ((km.a_2) secondProvider).get(),
                        (TrialEligibilityRepository) ((km.a_2) thirdProvider).get(),
                        (SubscriptionMapper) ((km.a_2) fourthProvider).get(),
                        (AppConfig) ((km.a_2) extraProvider).get());
            case 2:
                return new ProfileRepository((GeneralInfo) ((km.a_2) firstProvider).get(),
                        (ProfileCacheDataSource) ((km.a_2) secondProvider).get(),
                        (AccountInfoParser) ((km.a_2) thirdProvider).get(),
                        (RegistrationConfigParser) ((km.a_2) fourthProvider).get(),
                        (UpdateCcDataParser) ((km.a_2) extraProvider).get());
            default:
                return new ServiceClient((AppConfig) ((km.a_2) firstProvider).get(),
                        (ServiceCall) ((km.a_2) fourthProvider).get(),
                        (Boolean) true,
                        (DeviceIdProvider) thirdProvider.get(),
                        (Context) ((km.a_2) secondProvider).get());
        }
    }
}
