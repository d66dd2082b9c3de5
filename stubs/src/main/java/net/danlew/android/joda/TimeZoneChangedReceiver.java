// Stand-in for joda-time-android (net.danlew:android.joda): follows a change of the device time zone in joda-time's default zone.
package net.danlew.android.joda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

public class TimeZoneChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("time-zone");
        try {
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(id != null ? TimeZone.getTimeZone(id) : TimeZone.getDefault()));
        } catch (IllegalArgumentException e) {
            Log.e("joda-time-android", "Could not recognize timezone id \"" + id + "\"", e);
        }
    }
}
