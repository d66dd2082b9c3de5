/*
 * A LiveData observer for the publications hub. On a true value it checks a stored preference
 * flag, and if the flag is set it shows a FensaTorDialog through the hub's dialog router under a
 * fixed tag. A false value or an unset flag does nothing.
 */
package app.publications;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.di.AppComponent2;
import app.fensator.FensaTorDialog;

import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingBannerObserver implements Observer<Boolean> {
    public final PublicationsHubController controller;

    public OnboardingBannerObserver(PublicationsHubController publicationsHubController) {
        this.controller = publicationsHubController;
    }

    @Override
    public final void onChanged(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            AppComponent2 settingsInstance = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(settingsInstance, "ServiceLocator.getInstance()");
            // The flag is read from the user settings' main preferences with a default of false,
            // so the dialog appears only after the flag was written as true.
            if (settingsInstance.getUserSettings().mainPrefs.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE", false)) {
                AppComponent2 instance = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                // The dialog is built with the service locator's context, not with the
                // controller's activity.
                Context context = instance.context;
                Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
                FensaTorDialog fensaTorDialog = new FensaTorDialog(context);
                Router dialogRouter = this.controller.getDialogRouter();
                fensaTorDialog.show(dialogRouter, "DESTINATION_SCREEN_LOCAL_STORE");
            }
        }
    }
}
