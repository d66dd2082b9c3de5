/*
 * Receives analytics messages as bundles and passes each named event, with its parameters, to one
 * of two sinks chosen by the origin parameter.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public class AnalyticsListener implements w8.a_2.b_2 {
    public b9.b_2 clxSink;
    public b9.b_2 fallbackSink;

    @Override
    public void a(int i, Bundle bundle) {
        // Level 2 is Log.VERBOSE, so the message is logged only when verbose logging is on for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle), null);
        }
        String string = bundle.getString("name");
        // A message without a name is dropped.
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            // Missing parameters become an empty bundle, so the origin check and the sink get a
            // non-null bundle.
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            // events with the "clx" origin go to the first receiver, all others to the fallback
            b9.b_2 sink = "clx".equals(bundle2.getString("_o")) ? clxSink : fallbackSink;
            // If the chosen sink is not set the event is dropped, not passed to the other sink.
            if (sink != null) {
                sink.y(string, bundle2);
            }
        }
    }
}
