package app.service;

import app.api.Checks;
import app.messages.ServiceLocator;
import app.settings2.AppSettings;

public final class SettingsLookup {
    /**
     * Both strings serve only as labels in the null-check failures for the locator and its user
     * settings.
     */
    public static AppSettings getUserSettings(String str, String str2) {
        ServiceLocator instance = ServiceLocator.getInstance();
        Checks.checkNotNullExpressionValue(instance, str);
        AppSettings userSettings = instance.getUserSettings();
        Checks.checkNotNullExpressionValue(userSettings, str2);
        return userSettings;
    }
}
