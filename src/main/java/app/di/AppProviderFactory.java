/*
 * A provider that switches on kind: 0 returns the module's context, 1 returns a new
 * MigrationState, and any other value returns a ClientInfo built from the running AppComponent2's
 * device information. The static factory methods create kinds 0 and 2. Each get() builds its
 * result anew, so caching is up to whatever wraps the provider.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

public final class AppProviderFactory implements javax.inject.Provider {

    /**
     * Fixed at construction; it selects the branch taken in get().
     */
    public final int kind;

    public final AppModule module;

    public AppProviderFactory(AppModule module, int i) {
        kind = i;
        if (kind != 1) {
            if (kind != 2) {
                this.module = module;
            } else {
                this.module = module;
            }
        } else {
            this.module = module;
        }
    }

    public static AppProviderFactory createProvider(AppModule module) {
        return new AppProviderFactory(module, 0);
    }

    /** The context provider (kind 0) under the name the component graphs call. */
    public static AppProviderFactory context(AppModule module) {
        return createProvider(module);
    }

    public static AppProviderFactory createHelperProvider(AppModule module) {
        return new AppProviderFactory(module, 2);
    }

    /** The client info provider (kind 2) under the name the component graphs call. */
    public static AppProviderFactory networkApi(AppModule module) {
        return createHelperProvider(module);
    }

    public static Context provideContext(AppModule module) {
        // Throws NullPointerException with this message if the module holds no context.
        return Objects.requireNonNull(module.context, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                return provideContext(module);
            }
            case 1: {
                Objects.requireNonNull(module);
                return new migration.MigrationState();
            }
            default: {
                Objects.requireNonNull(module);
                // Needs getInstance() to return the instance with deviceIdProvider set; on the
                // creating thread that holds only once getOrCreate has assigned instance after the
                // constructor.
                app.settings2.DeviceIdProvider deviceIdProvider = AppComponent2.getInstance().deviceIdProvider;
                // The configuration decides which identifier is sent first
                String primaryId = AppComponent2.getInstance().getConfig().device.useLegacyId
                        ? deviceIdProvider.getLegacyDeviceId() : deviceIdProvider.getDeviceId();
                // With useLegacyId true the first id is the legacy one and the second the current
                // one; with false both are the same current id. The version code is passed as a
                // string.
                return new pe.ClientInfo(primaryId, deviceIdProvider.getDeviceId(), deviceIdProvider.deviceName, deviceIdProvider.getModel(),
                        deviceIdProvider.getOsVersion(), deviceIdProvider.versionName, String.valueOf(deviceIdProvider.getVersionCode()), deviceIdProvider.platform,
                        deviceIdProvider.getDeviceType());
            }
        }
    }
}
