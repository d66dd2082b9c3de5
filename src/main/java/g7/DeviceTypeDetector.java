package g7;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells the device type the requests announce (ServiceEndpoints.deviceType): a tablet when the
 * smallest screen side is at least 600dp, else a phone (the same two names the KYM payload sends).
 */
public final class DeviceTypeDetector {

    public static final String TABLET = "androidtablet";
    public static final String PHONE = "androidphone";

    private DeviceTypeDetector() {
    }

    public static String detect(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 ? TABLET : PHONE;
    }
}
