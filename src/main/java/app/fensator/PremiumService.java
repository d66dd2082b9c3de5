package app.fensator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The premium offer the onboarding's premium button starts (app.onboarding.PremiumClickListener,
 * when AppConfig.premium.enabled): the premium trial flow (FensaTorController.startTrial) over the
 * activity in front. It follows the resumed activity through the application's lifecycle
 * callbacks; with no activity in front the offer is not shown.
 */
public final class PremiumService implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public PremiumService(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /** Starts the premium trial flow over the activity in front. */
    public void start() {
        Activity activity = resumed.get();
        if (activity != null && !activity.isFinishing()) {
            new FensaTorController(activity).startTrial();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
