package accountsettings;

import android.view.View;

/**
 * Opens the sign-in screen on the settings screen's dialog router.
 */
public final class SignInClickListener implements View.OnClickListener {
    public final SettingsFragment controller;

    public SignInClickListener(SettingsFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        controller.getPageController().pushController(controller.getDialogRouter(), null, -1);
    }
}
