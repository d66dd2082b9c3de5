/*
 * Builds the texts for an about screen: a version label made from a localized prefix and the app's
 * version name, and the resource id of a drawable named about_logo when the package has one.
 */
package app.state;

import android.content.Context;

import com.evsanor.lnc.android.R;

import app.settings2.DeviceIdProvider;

public final class AboutInfo {
    public final String versionText;
    public final Integer logoResId;

    public AboutInfo(Context context, DeviceIdProvider deviceIdProvider) {
        this.versionText = context.getString(R.string.pref_version) + " " + deviceIdProvider.versionName;
        Integer result = null;
        Object found = -1;
        try {
            // getIdentifier returns 0 when no such drawable exists. The code maps 0 to -1, and an
            // exception also leaves -1, so logoResId is null in both cases.
            Integer identifier = Integer.valueOf(context.getResources().getIdentifier("about_logo", "drawable", context.getPackageName()));
            boolean nonZero = identifier.intValue() != 0;
            if (!nonZero) {
                identifier = null;
            }
            found = identifier == null ? -1 : identifier;
        } catch (Exception unused) {
        }
        Integer resolved = Integer.valueOf(((Number) found).intValue());
        boolean hasLogo = resolved.intValue() != -1;
        if (hasLogo) {
            result = resolved;
        }
        this.logoResId = result;
    }
}
