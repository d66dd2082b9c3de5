package migration;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the source account id, the target service and the account settings migrations to run.
 */
public final class MigrationState {

    /**
     * accountId and to start null and must be set before any MigrationStep runs.
     */
    public String accountId;
    public Service to;
    public final List<Migration> migrations;

    public MigrationState() {
        AppComponent2 component = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
        // Taken from ServiceLocator once, at construction. The field refers to that same list
        // object.
        List<Migration> list = component.providers;
        Intrinsics.checkNotNullExpressionValue(list, "ServiceLocator.getInstan\u2026accountSettingsMigrations");
        this.migrations = list;
    }
}
