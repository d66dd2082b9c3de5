package app.settings;

import android.content.Context;

import androidx.preference.Preference;

import app.di.AppComponent2;

/**
 * Settings rows that open a web page: the page opens in the app's external web viewer when tapped.
 */
final class SettingsLinks {

    private SettingsLinks() {
    }

    /** A row titled titleRes that opens url; null when there is no url to open. */
    static Preference create(Context context, int titleRes, final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        final Preference link = new Preference(context);
        link.setTitle(titleRes);
        link.setIconSpaceReserved(false);
        link.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppComponent2.getInstance().getNavigationController()
                        .launchExternalWebViewer(preference.getContext(), url);
                return true;
            }
        });
        return link;
    }
}
