/*
 * A two-way provider whose kind is fixed by the constructor used. An AppModule gives kind 0, which
 * builds a ServiceSubscriptionManager from a context and the ServiceRepository. A b9.ImageLoader
 * module gives kind 1, which builds a RadioIssueLoader. Kind 1 reuses the two provider fields for
 * other types, so their names fit only kind 0.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.service.ServiceRepository;

import app.interests.ServiceSubscriptionManager;

public final class ServiceFactory implements javax.inject.Provider {

    /**
     * Typed Object because it holds either module type; get() casts it back according to kind.
     */
    public final Object module;
    public final int kind;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider storeProvider;

    public ServiceFactory(AppModule module, javax.inject.Provider contextProvider, javax.inject.Provider storeProvider) {
        this.kind = 0;
        this.module = module;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public ServiceFactory(b9.ImageLoader module, javax.inject.Provider contextProvider, javax.inject.Provider storeProvider) {
        this.kind = 1;
        this.module = module;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                AppModule appModule = (AppModule) module;
                Context context = (Context) contextProvider.get();
                ServiceRepository serviceRepository = (ServiceRepository) storeProvider.get();
                Objects.requireNonNull(appModule);
                // A new manager on each get(); caching, if any, is up to the graph wrapping this
                // provider.
                return new ServiceSubscriptionManager(context, serviceRepository);
            default:
                b9.ImageLoader imageLoader = (b9.ImageLoader) module;
                // For kind 1, contextProvider must supply the RequestHelper and storeProvider the
                // RadioIssueMapper; anything else throws ClassCastException.
                server.RequestHelper service = (server.RequestHelper) contextProvider.get();
                app.mapper.RadioIssueMapper mapper = (app.mapper.RadioIssueMapper) storeProvider.get();

                Objects.requireNonNull(imageLoader);
                // These throw, naming requestHelper or mapper, if either provider returned null.
                Intrinsics.checkNotNullParameter(service, "requestHelper");
                Intrinsics.checkNotNullParameter(mapper, "mapper");
                return new app.radio.RadioIssueLoader(service, mapper);
        }
    }
}
