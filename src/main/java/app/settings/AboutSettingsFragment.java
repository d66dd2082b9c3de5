/*
 * Builds the About rows: addPreferences appends a version row to any preference group, which the
 * one-pane home list reuses, and onCreatePreferences puts the same row on a screen of its own.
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
 * About screen (section 5): the app's version.
 */
public class AboutSettingsFragment extends PreferenceFragmentCompat {

    public static void addPreferences(FragmentActivity context, PreferenceGroup target) {
        Preference version = new Preference(context);
        version.setTitle(R.string.pref_version);
        version.setIconSpaceReserved(false);
        // The summary is read once, when the row is built, from the app component's general info.
        version.setSummary(AppComponent2.getInstance().getGeneralInfo().versionName);
        target.addPreference(version);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
