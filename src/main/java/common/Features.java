package common;

import app.di.AppComponent2;

/** Features of the app that depend on its configuration. */
public final class Features {

    private Features() {
    }

    /** Article comments are offered (the build's comments flag, off in the simplified SDK mode). */
    public static boolean areCommentsAvailable() {
        return AppComponent2.getInstance().getConfig().getFeatureFlags().isCommentsEnabled();
    }
}
