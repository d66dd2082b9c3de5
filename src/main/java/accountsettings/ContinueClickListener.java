/*
 * Click listener that makes the settings fragment's service view model reload its data, the same
 * action RetryClickListener performs.
 */
package accountsettings;

import android.view.View;

public final class ContinueClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ContinueClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getServiceViewModel().reload();
    }
}
