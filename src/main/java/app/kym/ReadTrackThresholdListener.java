/*
 * Converts the readTrackThreshold element text into milliseconds on the shared config.
 */
package app.kym;

import android.sax.EndTextElementListener;

import kotlin.jvm.internal.Intrinsics;

public final class ReadTrackThresholdListener implements EndTextElementListener {
    public final KymAnalyticsConfig config;

    public ReadTrackThresholdListener(KymAnalyticsConfig config) {
        this.config = config;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        KymAnalyticsConfig kymAnalyticsConfig = this.config;
        // Throws if body is null; Integer.parseInt then throws NumberFormatException on blank or
        // non-numeric text. Example: "5" gives 300000. Above 35791 minutes the int product wraps.
        Intrinsics.checkNotNullExpressionValue(body, "body");
        // the server sends minutes; stored as milliseconds
        kymAnalyticsConfig.readTrackThreshold = Integer.parseInt(body) * 60 * 1000;
    }
}
