// Stand-in for Braze (com.appboy:android-sdk-ui): opens a session while an activity is started, closes it when stopped.
package com.appboy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppboyLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
    private final boolean sessionHandlingEnabled;

    /** The second flag (in-app message manager registration) has no effect here: no in-app messages arrive. */
    public AppboyLifecycleCallbackListener(boolean sessionHandlingEnabled, boolean registerInAppMessageManager) {
        this.sessionHandlingEnabled = sessionHandlingEnabled;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (sessionHandlingEnabled) {
            Appboy.getInstance(activity.getApplicationContext()).openSession(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (sessionHandlingEnabled) {
            Appboy.getInstance(activity.getApplicationContext()).closeSession(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
