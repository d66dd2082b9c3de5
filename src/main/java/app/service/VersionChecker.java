package app.service;

import android.text.TextUtils;

import app.di.ProviderGraph;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import dates.DateFormats;

import java.text.SimpleDateFormat;

/**
 * Lazily created singleton that records an install time whenever the stored version differs from
 * the running one.
 */
public class VersionChecker {
    public static volatile VersionChecker instance;

    public int installedVersion;
    public AppSettings prefs;
    public long installTime;
    /**
     * Activities started and not yet stopped. The first start of a session sets sessionStartTime;
     * a count back at zero means the app went to the background.
     */
    public int startedCount;
    /**
     * Start of the current session in milliseconds, 0 before the first activity started.
     */
    public long sessionStartTime;

    public VersionChecker() {
        final ProviderGraph component = (ProviderGraph) AppComponent2.getInstance().appComponent;
        prefs = AppComponent2.getInstance().getUserSettings();
        final String installedData = prefs.mainPrefs.getString("current_version_installed_time", null);
        final SimpleDateFormat sdf = DateFormats.dateFormat;
        // A missing or empty stored value counts as a new install.
        if (!TextUtils.isEmpty(installedData)) {
            // split takes a regex, so the pipe is escaped; only the first part, the version name,
            // is compared.
            final String parts[] = installedData.split("\\|");
            if (!prefs.appInfo.versionName.equals(parts[0])) {
                prefs.saveCurrentVersionInstalledTime();
            }
        } else {
            prefs.saveCurrentVersionInstalledTime();
        }
    }

    public static VersionChecker getInstance() {
        if (instance == null) {
            synchronized (VersionChecker.class) {
                if (instance == null) {
                    instance = new VersionChecker();
                }
            }
        }
        return instance;
    }
}
