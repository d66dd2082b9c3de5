/*
 * Handles a click on the onboarding intro screen. If the fragment has an action listener, the
 * click goes to it. Otherwise the service locator opens an account screen on the fragment's dialog
 * router.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.View;

import app.messages.ServiceLocatorKt;

import com.bluelinelabs.conductor.Controller;

public final class DialogClickListener implements View.OnClickListener {
    public final OnboardingIntroFragment presenter;
    public DialogClickListener(OnboardingIntroFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        OnboardingIntroFragment fragment = presenter;
        OnboardingIntroFragment.ActionListener listener = fragment.listener;
        if (listener != null) {
            listener.onAction();
        } else {
            Controller dialog = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()")
                    .openAccountController(fragment.getDialogRouter(), new Bundle(), -1);
            // The opened controller can be null, so it is checked before the fragment is made its
            // target.
            if (dialog != null) {
                dialog.setTargetController(fragment);
            }
        }
    }
}
