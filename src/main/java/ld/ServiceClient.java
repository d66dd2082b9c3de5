package ld;

import android.content.Context;

import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import server.ServiceCall;

/**
 * The XML command client of the view-model graph (app.di2.AppComponent's {@code replicaCache}, built
 * by app.service.ServiceFactory variant 3): the command client with the app's configuration, the
 * device description and the context it runs in.
 */
public final class ServiceClient {
    public final AppConfig appConfig;
    public final ServiceCall client;
    /** Whether the commands may be answered from the cache (the graph passes true). */
    public final boolean useCache;
    public final DeviceIdProvider deviceInfo;
    public final Context context;

    public ServiceClient(AppConfig appConfig, ServiceCall client, Boolean useCache, DeviceIdProvider deviceInfo, Context context) {
        this.appConfig = appConfig;
        this.client = client;
        this.useCache = useCache;
        this.deviceInfo = deviceInfo;
        this.context = context;
    }
}
