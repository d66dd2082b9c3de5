/*
 * A Dagger Provider whose kind picks what get builds from four injected providers: 0 gives a
 * DatabaseHelper, 1 an AuthServices, and any other value an AppSettings. Each get call builds a
 * new instance, reading the providers it needs at that moment. The declared field types fit only
 * some kinds, so each branch casts through Object, and wrong wiring shows up as a
 * ClassCastException inside get.
 */
package app.service;

import android.content.Context;

import app.nav.ViewNavigator;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.settings2.DeviceIdProvider;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.auth.AuthServices;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import migration.MigrationState;

public final class FactoryProvider implements Provider {

    public final int kind;
    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> configProvider;
    public final Provider<DeviceIdProvider> serviceProvider;
    public final Provider<AppConfig> settingsProvider;

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                // Uses only contextProvider; the other three providers are not read for this kind.
                return new DatabaseHelper(contextProvider.get());
            case 1: {
                // Kind 1 can be reached only through the constructor, with providers given in the
                // order config, serial, auth API, migration state.
                final AppSettings config = (AppSettings) (Object) this.contextProvider.get();
                final DeviceIdProvider serial = (DeviceIdProvider) (Object) this.configProvider.get();
                final Object authApi = this.serviceProvider.get();
                final MigrationState migrationState = (MigrationState) (Object) this.settingsProvider.get();
                return new AuthServices(config, serial, authApi, migrationState);
            }
            default:
                // serviceProvider is not read here. It is passed wrapped in DoubleCheck, which
                // calls it at most once and caches the result.
                return new AppSettings(this.contextProvider.get(), (AppConfig) (Object) this.configProvider.get(), DoubleCheck.provider((Provider) this.serviceProvider),
                        (DeviceIdProvider) (Object) this.settingsProvider.get());
        }
    }

    /**
     * Kind 0: get builds a DatabaseHelper from the first provider.
     */
    public static FactoryProvider ofCoreServices(final Provider<Context> aSingleton, final Provider<AppSettings> aSingleton2, final Provider<DeviceIdProvider> aSingleton3, final Provider<AppConfig> aSingleton4) {
        return new FactoryProvider(aSingleton, aSingleton2, aSingleton3, aSingleton4, 0);
    }

    /**
     * Kind 2: get builds an AppSettings from the context, the AppConfig, the third provider
     * (wrapped lazily in DoubleCheck) and the DeviceIdProvider.
     */
    public static FactoryProvider ofAccountServices( final Provider<Context> aSingleton, final Provider<AppConfig> aSingleton2,  final Provider<ViewNavigator> aSingleton3, final Provider<DeviceIdProvider> aSingleton4) {
        return new FactoryProvider(aSingleton, aSingleton2, aSingleton3, aSingleton4, 2);
    }

    public FactoryProvider(final Provider contextProvider, final Provider configProvider, final Provider serviceProvider, final Provider settingsProvider, final int kind) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.serviceProvider = serviceProvider;
        this.settingsProvider = settingsProvider;
        this.kind = kind;
    }
}
