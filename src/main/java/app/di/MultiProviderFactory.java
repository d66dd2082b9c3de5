/*
 * Another kind-switched provider. Kind 0 wraps the tracker from delegate in a one-element HashSet,
 * 1 passes a legacy database through with a null check, and 2 builds a SearchRepository over the
 * delegate's database helper. Any other kind returns the process-wide ServerConfig, created on
 * first use. Every branch reads delegate first, so delegate must supply the type that branch casts
 * to, or get() throws ClassCastException. createProvider and create both make kind 3.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.DatabaseHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

public final class MultiProviderFactory implements javax.inject.Provider {

    public final int kind;

    public final AppModule module;
    /**
     * Its element type depends on kind; the casts in get() define what it must supply.
     */
    public final javax.inject.Provider delegate;

    public MultiProviderFactory(AppModule module, javax.inject.Provider delegate, int i) {
        kind = i;
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    this.module = module;
                    this.delegate = delegate;
                } else {
                    this.module = module;
                    this.delegate = delegate;
                }
            } else {
                this.module = module;
                this.delegate = delegate;
            }
        } else {
            this.module = module;
            this.delegate = delegate;
        }
    }

    public static MultiProviderFactory createProvider(AppModule module, javax.inject.Provider<Context> delegate) {
        return new MultiProviderFactory(module, delegate, 3);
    }

    /** The server config provider under the name the component graphs call (same as createProvider). */
    public static MultiProviderFactory create(AppModule module, javax.inject.Provider<Context> delegate) {
        return createProvider(module, delegate);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                app.analytics2.AnalyticsTrackerImpl tracker = (app.analytics2.AnalyticsTrackerImpl) delegate.get();
                Objects.requireNonNull(module);
                // A new mutable set on each call, holding only this tracker.
                return new HashSet<>(Collections.singletonList(tracker));
            }
            case 1: {
                lc.LegacyDatabase legacyDatabase = (lc.LegacyDatabase) delegate.get();
                Objects.requireNonNull(module);
                // A null from the delegate fails here with the Dagger message instead of being
                // handed on.
                Objects.requireNonNull(legacyDatabase, "Cannot return null from a non-@Nullable @Provides method");
                return legacyDatabase;
            }
            case 2: {
                DatabaseHelper client = (DatabaseHelper) delegate.get();
                Objects.requireNonNull(module);
                return new search.SearchRepository(client);
            }
            default: {
                Context context = (Context) delegate.get();
                Objects.requireNonNull(module);
                server.ServerConfig.Companion companion = server.ServerConfig.Companion;
                String productionUrl = context.getString(R.string.server_path);
                // The preferences name is read from AppConfig.sharedName at call time, so
                // AppComponent2's constructor must have set it already.
                SharedPreferences sharedPreferences = context.getSharedPreferences(app.settings2.AppConfig.sharedName, Context.MODE_PRIVATE);
                server.ServerConfig serverConfig;
                // Lazily created process-wide instance
                synchronized (companion) {
                    serverConfig = server.ServerConfig.instance;
                    // Checked and assigned under the companion's lock, so two threads cannot each
                    // create one. The URL and preferences of the first call win, and later calls
                    // ignore their context.
                    if (serverConfig == null) {
                        serverConfig = new server.ServerConfig(productionUrl, sharedPreferences);
                        server.ServerConfig.instance = serverConfig;
                    }
                }
                return serverConfig;
            }
        }
    }
}
