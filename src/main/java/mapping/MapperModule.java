package mapping;

import md.SubscriptionsCacheDataSource;

/**
 * Provider of the view-model graph's (app.di2.AppComponent) subscriptions cache, which its
 * ServiceRepository and SubscriptionRepository share (the graph keeps one instance).
 */
public final class MapperModule implements javax.inject.Provider<SubscriptionsCacheDataSource> {

    @Override
    public SubscriptionsCacheDataSource get() {
        return new SubscriptionsCacheDataSource();
    }

    public static final class InstanceHolder {
        public static final MapperModule instance = new MapperModule();
    }
}
