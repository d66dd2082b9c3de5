/*
 * Ties a hotspot floating button's subscription to the lifecycle of the activity that hosts it.
 * Events from other activities are ignored by comparing them with the activity found from the
 * button's context. On pause, a live subscription is disposed and the hotzone controller stopped.
 * On resume, a disposed subscription is replaced by a new start with the button's listener. The
 * remaining callbacks do nothing.
 */
package app.hotspot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton;

import app.di.AppComponent2;

import app.nav.ViewNavigator;

public class HotSpotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final HotSpotFloatingButton button;

    public HotSpotLifecycleCallbacks(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing here
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing here
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Activity buttonActivity = ViewNavigator.findActivity(button.getContext());
        if (activity != buttonActivity) {
            return;
        }

        // A null subscription is never started here, so only a button that has subscribed before
        // is resumed.
        if (button.hotSpotSubscription != null && button.hotSpotSubscription.isDisposed()) {
            button.hotSpotSubscription = AppComponent2.getInstance()
                    .getHotzoneController()
                    .start(button.hotSpotListener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Activity buttonActivity = ViewNavigator.findActivity(button.getContext());
        if (activity != buttonActivity) {
            return;
        }
        
        // stop is only called when a live subscription was just disposed, so a second pause in a
        // row does nothing.
        if (button.hotSpotSubscription != null && !button.hotSpotSubscription.isDisposed()) {
            button.hotSpotSubscription.dispose();
            AppComponent2.getInstance().getHotzoneController().stop();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing here
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing here
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing here
    }
}
