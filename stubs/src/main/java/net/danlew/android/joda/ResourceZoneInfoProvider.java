// Stand-in for joda-time-android (net.danlew:android.joda): time zone data for joda-time; read here from the zone data inside the joda-time jar.
package net.danlew.android.joda;

import android.content.Context;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;
import org.joda.time.tz.ZoneInfoProvider;

import java.io.IOException;
import java.util.Set;

public class ResourceZoneInfoProvider implements Provider {
    private final ZoneInfoProvider zones;

    /** Throws when the zone map cannot be read. */
    public ResourceZoneInfoProvider(Context context) throws IOException {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        zones = new ZoneInfoProvider("org/joda/time/tz/data");
    }

    @Override
    public DateTimeZone getZone(String id) {
        return zones.getZone(id);
    }

    @Override
    public Set<String> getAvailableIDs() {
        return zones.getAvailableIDs();
    }
}
