/*
 * Application-wide lifecycle listener registered by one ReaderActivity in onCreate. It reacts only
 * to that activity's destruction, when it unregisters itself so the application no longer holds a
 * reference to the destroyed activity. All other callbacks are empty.
 */
package app.newspaper;

import android.os.Bundle;

final class ReaderLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
    
    private final ReaderActivity activity;
    
    ReaderLifecycleCallbacks(ReaderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
    }
    
    @Override
    public void onActivityDestroyed(android.app.Activity activity) {
        // Callbacks arrive for every activity in the application. The identity check keeps another
        // activity's destruction from removing this listener.
        if (activity == this.activity) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
    
    @Override
    public void onActivityPaused(android.app.Activity activity) {
    }
    
    @Override
    public void onActivityResumed(android.app.Activity activity) {
    }
    
    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {
    }
    
    @Override
    public void onActivityStarted(android.app.Activity activity) {
    }
    
    @Override
    public void onActivityStopped(android.app.Activity activity) {
    }
}
