package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;

/**
 * Location settings screen (section 4): whether the app may use the device's location to find
 * hotspots. Offered where the device has a location provider and the build has hotspots; in
 * developer mode (switched on from the About screen) it is offered in every build.
 */
public class LocationSettingsFragment extends PreferenceFragmentCompat {

    /** The preference that stores the choice. */
    public static final String KEY_LOCATION_ENABLED = "location_enabled";

    /** The settings menu offers this screen only when true. */
    public static boolean isSupported = hotspotsEnabled();

    /** Set from the About screen: offers the location setting whatever the build says. */
    public static boolean developerMode;

    private static boolean hotspotsEnabled() {
        AppComponent2 component = AppComponent2.instance;
        return component != null && component.getConfig().getFeatureFlags().isHotspotsEnable()
                && hasLocationProvider(component.context);
    }

    private static boolean hasLocationProvider(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    /** Adds the location row to target when the screen is offered (isSupported or developerMode). */
    public static void addPreferences(FragmentActivity context, PreferenceGroup target) {
        if (!isSupported && !developerMode) {
            return;
        }
        final SharedPreferences prefs = AppComponent2.getInstance().getUserSettings().mainPrefs;
        CheckBoxPreference location = new CheckBoxPreference(context, null);
        location.setTitle(R.string.hotspot_enable_location);
        location.setIconSpaceReserved(false);
        location.setChecked(prefs.getBoolean(KEY_LOCATION_ENABLED, false));
        location.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                prefs.edit().putBoolean(KEY_LOCATION_ENABLED, (Boolean) newValue).apply();
                return true;
            }
        });
        target.addPreference(location);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
