package app.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.lnc.android.R;

/**
 * Privacy settings screen (section 3): the privacy policy and the terms of use, each opened as a
 * web page.
 */
public class PrivacySettingsFragment extends PreferenceFragmentCompat {

    /** Adds the privacy rows to target; a row whose page address is empty is left out. */
    public static void addPreferences(FragmentActivity context, PreferenceGroup target) {
        Preference policy = SettingsLinks.create(context, R.string.privacy_policy,
                context.getString(R.string.privacy_policy_url));
        if (policy != null) {
            target.addPreference(policy);
        }
        Preference terms = SettingsLinks.create(context, R.string.terms_of_use,
                context.getString(R.string.terms_of_use_url));
        if (terms != null) {
            target.addPreference(terms);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
