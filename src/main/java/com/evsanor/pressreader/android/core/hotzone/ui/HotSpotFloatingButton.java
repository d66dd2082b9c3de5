/*
 * Hides the button until the hotzone controller reports a status, then shows it only for a
 * level-one sponsorship. Attaching starts the controller with this view's listener and registers
 * lifecycle callbacks, but only when the controller is enabled. Detaching unregisters the
 * callbacks and, if the subscription is still live, disposes it and stops the controller.
 */
package com.evsanor.pressreader.android.core.hotzone.ui;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import app.di.AppComponent2;
import app.hotspot.HotSpotLifecycleCallbacks;
import app.sponsorship.Sponsorship;
import io.reactivex.disposables.Disposable;
import vc.HotzoneController;

/**
 * A floating button shown while the device is in a sponsoring hotspot (level-one status). While
 * attached it follows the hotzone controller (start/stop); HotSpotLifecycleCallbacks pauses and
 * resumes that with the hosting activity.
 */
public class HotSpotFloatingButton extends ImageButton {
    public Disposable hotSpotSubscription;
    /**
     * post runs show on this view's UI thread, whatever thread the listener is called on; the
     * status must be a Sponsorship or the cast fails.
     */
    public final HotzoneController.Listener hotSpotListener = status -> post(() -> show((Sponsorship) status));
    private final HotSpotLifecycleCallbacks lifecycleCallbacks = new HotSpotLifecycleCallbacks(this);

    public HotSpotFloatingButton(Context context) {
        this(context, null);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden, and stays hidden when the controller is disabled, since no listener is
        // then started.
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HotzoneController controller = AppComponent2.getInstance().getHotzoneController();
        // When disabled, the subscription stays null, so detaching skips dispose and stop.
        if (controller.isEnabled()) {
            hotSpotSubscription = controller.start(hotSpotListener);
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        if (hotSpotSubscription != null && !hotSpotSubscription.isDisposed()) {
            hotSpotSubscription.dispose();
            AppComponent2.getInstance().getHotzoneController().stop();
        }
        // Cleared so a later attach starts from a null subscription.
        hotSpotSubscription = null;
        super.onDetachedFromWindow();
    }

    private void show(Sponsorship status) {
        // Any status other than level one hides the button again.
        setVisibility(status.isLevelOne() ? View.VISIBLE : View.GONE);
        setContentDescription(status.hotzoneName);
    }
}
