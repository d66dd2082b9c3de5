package com.evsanor.pressreader.android.core.auth;

import app.settings2.AppSettings;
import app.settings2.DeviceIdProvider;
import migration.MigrationState;

/**
 * What signing in needs, built together by the graph (FactoryProvider kind 1): the user settings,
 * the device identifiers, the sign-in API and the pending account migration.
 */
public final class AuthServices {
    public final AppSettings settings;
    public final DeviceIdProvider deviceIds;
    public final Object authApi;
    public final MigrationState migrationState;

    public AuthServices(AppSettings settings, DeviceIdProvider deviceIds, Object authApi, MigrationState migrationState) {
        this.settings = settings;
        this.deviceIds = deviceIds;
        this.authApi = authApi;
        this.migrationState = migrationState;
    }
}
