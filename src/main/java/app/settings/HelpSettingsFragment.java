/*
 * Builds the Help rows: addPreferences adds a help-center link to any preference group, which the
 * home list reuses, and onCreatePreferences puts it on a screen of its own.
 */
package app.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;

/**
 * Help screen (section 6): the help center, opened as a web page, where the build offers help.
 */
public class HelpSettingsFragment extends PreferenceFragmentCompat {

    public static void addPreferences(FragmentActivity context, PreferenceGroup target) {
        if (!AppComponent2.getInstance().getConfig().getNavigationOptions().isHelpEnabled()) {
            return;
        }
        Preference help = SettingsLinks.create(context, R.string.help_center,
                context.getString(R.string.help_center_url));
        // SettingsLinks.create returns null when the address string is empty, so the row is left
        // out.
        if (help != null) {
            target.addPreference(help);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
