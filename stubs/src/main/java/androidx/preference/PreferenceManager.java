// Stand-in for androidx.preference:preference: creates preference screens and owns the shared preferences they persist to.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unlike the library, this stub has no static getDefaultSharedPreferences and no way to set the
 * file name or mode.
 */
public class PreferenceManager {
    private final Context context;
    private final String sharedPreferencesName;
    private SharedPreferences sharedPreferences;

    public PreferenceManager(Context context) {
        this.context = context;
        this.sharedPreferencesName = getDefaultSharedPreferencesName(context);
    }

    private static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public PreferenceScreen createPreferenceScreen(Context context) {
        PreferenceScreen screen = new PreferenceScreen(context, null);
        screen.onAttachedToHierarchy(this);
        return screen;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return sharedPreferences;
    }
}
