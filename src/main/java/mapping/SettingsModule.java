package mapping;

import md.ProfileCacheDataSource;

/**
 * Provider of the view-model graph's (app.di2.AppComponent) profile cache, which its
 * ProfileRepository keeps the fetched account profiles in (the graph keeps one instance).
 */
public final class SettingsModule implements javax.inject.Provider<ProfileCacheDataSource> {

    @Override
    public ProfileCacheDataSource get() {
        return new ProfileCacheDataSource();
    }

    public static final class InstanceHolder {
        public static final SettingsModule instance = new SettingsModule();
    }
}
