/*
 * Click listener that asks the given settings fragment's router to handle a back press, and does
 * nothing when the fragment has no router attached.
 */
package accountsettings;

import android.view.View;

import com.bluelinelabs.conductor.Router;

public final class BackClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BackClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        Router router = this.fragment.getRouter();
        if (router != null) {
            router.handleBack();
        }
    }
}
