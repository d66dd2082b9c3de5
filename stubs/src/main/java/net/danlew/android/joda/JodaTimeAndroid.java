// Stand-in for joda-time-android (net.danlew:android.joda): installs the zone provider once per process and follows time zone changes.
package net.danlew.android.joda;

import android.content.Context;
import android.content.IntentFilter;

import org.joda.time.DateTimeZone;

import java.io.IOException;

public final class JodaTimeAndroid {
    private static boolean initCalled;

    private JodaTimeAndroid() {
    }

    public static synchronized void init(Context context) {
        if (initCalled) {
            return;
        }
        initCalled = true;
        try {
            DateTimeZone.setProvider(new ResourceZoneInfoProvider(context));
        } catch (IOException e) {
            throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
        }
        context.getApplicationContext().registerReceiver(new TimeZoneChangedReceiver(),
                new IntentFilter(android.content.Intent.ACTION_TIMEZONE_CHANGED));
    }
}
