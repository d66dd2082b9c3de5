/*
 * Click listener that makes the settings fragment's service view model reload, the same action
 * ContinueClickListener performs.
 */
package accountsettings;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public RetryClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getServiceViewModel().reload();
    }
}
