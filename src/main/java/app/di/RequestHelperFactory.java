/*
 * Provides request plumbing for the graph. Kind 0 assembles a RequestHelper from three injected
 * providers plus settings read from the running AppComponent2; other kinds return a new
 * IssueRepository. createProvider and create both produce kind 0, and get() builds a new object on
 * every call.
 */
package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Locale;
import java.util.Objects;

/**
 * Kind 0 builds a RequestHelper from context, ClientInfo and ServerConfig. Any other kind reads
 * none of the three providers: the IssueRepository it builds sends its own requests.
 */
public final class RequestHelperFactory implements javax.inject.Provider {

    public final int kind;

    public final AppModule module;
    public final javax.inject.Provider contextProvider;
    /**
     * Despite the name, nodeProvider supplies the ClientInfo and cacheProvider the ServerConfig,
     * as createProvider's parameter types show.
     */
    public final javax.inject.Provider nodeProvider;
    public final javax.inject.Provider cacheProvider;

    public RequestHelperFactory(AppModule module, javax.inject.Provider contextProvider, javax.inject.Provider nodeProvider, javax.inject.Provider cacheProvider, int i) {
        kind = i;
        if (kind != 1) {
            this.module = module;
            this.contextProvider = contextProvider;
            this.nodeProvider = nodeProvider;
            this.cacheProvider = cacheProvider;
        } else {
            this.module = module;
            this.contextProvider = contextProvider;
            this.nodeProvider = nodeProvider;
            this.cacheProvider = cacheProvider;
        }
    }

    public static RequestHelperFactory createProvider(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<pe.ClientInfo> nodeProvider, javax.inject.Provider<server.ServerConfig> cacheProvider) {
        return new RequestHelperFactory(module, contextProvider, nodeProvider, cacheProvider, 0);
    }

    /** The request helper provider under the name the component graphs call (same as createProvider). */
    public static RequestHelperFactory create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<pe.ClientInfo> nodeProvider, javax.inject.Provider<server.ServerConfig> cacheProvider) {
        return createProvider(module, contextProvider, nodeProvider, cacheProvider);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                // All three providers are resolved on every get().
                Context context = (Context) contextProvider.get();
                pe.ClientInfo clientInfo = (pe.ClientInfo) nodeProvider.get();
                server.ServerConfig serverConfig = (server.ServerConfig) cacheProvider.get();
                Objects.requireNonNull(module);
                // The executor is picked by StartupFlags.useTestClient when get() runs. The debug
                // server mode comes from AppComponent2's user settings, so the instance must
                // exist. Locale.getDefault() is captured now, so a later locale change does not
                // reach this helper.
                return new server.RequestHelper(context, app.newspaper.StartupFlags.useTestClient.get() ? new b9.ImageLoader(4) : new app.api.DefaultRequestExecutor(),
                        new app.service.NetworkUtils(), serverConfig, clientInfo,
                        AppComponent2.getInstance().getUserSettings().getDebugServerMode(), Locale.getDefault(), context.getPackageName(), new logging.Logger());
            }

            default: {
                // None of the three providers is read; only the module is checked.
                Objects.requireNonNull(module);
                return new app.account2.IssueRepository();
            }
        }
    }
}
