/*
 * Handles a pick in the single-choice cleanup dialog. It closes the dialog, turns the picked index
 * into an auto-cleanup value, stores that value in the user settings, and then asks the library
 * provider to run a cleanup. The settings are written before cleanup() is called.
 */
package app.freetrial;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.settings.CleanupOptions;
import app.settings2.AppSettings;

public final class CleanupOptionListener implements DialogInterface.OnClickListener {
    public final CleanupOptions.CleanupOptionsHelper cleanupHelper;

    public CleanupOptionListener(CleanupOptions.CleanupOptionsHelper cleanupOptionsHelper) {
        this.cleanupHelper = cleanupOptionsHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int wich) {
        // The dialog is closed first, so the list disappears with the first tap and no confirm
        // button is needed.
        dialog.dismiss();

        // the first option means "never", the others map to the helper's values
        int cleanupValue;
        if (wich == 0) {
            cleanupValue = -1;
        } else {
            // The helper's values are shifted by one against the list, so for example wich 3 reads
            // values[2].
            cleanupValue = cleanupHelper.values[wich - 1];
        }

        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        AppSettings settings = instance.getUserSettings();

        Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
        // Stores -1 for the first entry; the menu later reads -1 back as the never label.
        settings.setAutoCleanup(cleanupValue);

        AppComponent2 componentInsert = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(componentInsert, "ServiceLocator.getInstance()");
        // Cleanup is called on every pick, including the never choice.
        componentInsert.getLibraryProvider().cleanup();
    }
}
