package app.settings2;

import android.content.Context;

import app.api.o1_2;

/**
 * Holds the context, app configuration and remote config repository together. All three are fixed
 * at construction.
 */
public final class ConfigHolder {
    public final Context context;
    public final AppConfig appSettings;
    public final RemoteConfigRepository configRepository;

    public ConfigHolder(Context context2, AppConfig appConfiguration, RemoteConfigRepository repo) {
        o1_2.e(context2, "context");
        o1_2.e(appConfiguration, "appConfiguration");
        o1_2.e(repo, "repo");
        this.context = context2;
        this.appSettings = appConfiguration;
        this.configRepository = repo;
    }
}
