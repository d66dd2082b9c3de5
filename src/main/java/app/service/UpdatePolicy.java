package app.service;

import app.di.AppComponent2;

/**
 * Whether AppUpdateController may offer an in-app update: the update comes from Google Play, so
 * only in a build with Google Play enabled (featureFlags.isGooglePlayEnabled).
 */
public final class UpdatePolicy {

    private UpdatePolicy() {
    }

    public static boolean isEnabled() {
        AppComponent2 component = AppComponent2.getInstance();
        return component != null && component.getConfig().getFeatureFlags().isGooglePlayEnabled();
    }
}
