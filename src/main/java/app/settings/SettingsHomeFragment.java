package app.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * The one-pane settings list of phones: the rows of every settings section on one screen, in the
 * menu's order (reading, privacy, location, about, help).
 */
public class SettingsHomeFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        FragmentActivity activity = getActivity();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        ReadingSettingsFragment.addPreferences(activity, screen);
        PrivacySettingsFragment.addPreferences(activity, screen);
        LocationSettingsFragment.addPreferences(activity, screen);
        AboutSettingsFragment.addPreferences(activity, screen);
        HelpSettingsFragment.addPreferences(activity, screen);
        setPreferenceScreen(screen);
    }
}
