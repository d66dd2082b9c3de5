/*
 * Reads the user settings from the AppComponent2 singleton. The two strings are the texts the
 * Kotlin null checks use when the component or its settings is null, and in that case the checks
 * throw instead of returning null.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.settings2.AppSettings;

public final class SettingsLookup {
    public static AppSettings getUserSettings(String str, String str2) {
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, str);
        AppSettings userSettings = instance.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(userSettings, str2);
        return userSettings;
    }
}
