/*
 * Bundles a context, the app configuration and the remote config repository for later use, and
 * throws at construction if any of the three is null.
 */
package app.settings2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigHolder {
    public final Context context;
    public final AppConfig appSettings;
    public final RemoteConfigRepository configRepository;

    public ConfigHolder(Context context2, AppConfig appConfiguration, RemoteConfigRepository repo) {
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.context = context2;
        this.appSettings = appConfiguration;
        this.configRepository = repo;
    }
}
