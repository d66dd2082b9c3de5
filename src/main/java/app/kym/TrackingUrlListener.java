/*
 * Copies the url element text unchanged into trackingUrl; if that element never ends, the ""
 * default set by ConfigFetchCallable remains.
 */
package app.kym;

import android.sax.EndTextElementListener;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingUrlListener implements EndTextElementListener {
    public final KymAnalyticsConfig config;

    public TrackingUrlListener(KymAnalyticsConfig config) {
        this.config = config;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        KymAnalyticsConfig kymAnalyticsConfig = this.config;
        // Both Kotlin checks throw when body is null, so trackingUrl is never set to null here.
        Intrinsics.checkNotNullExpressionValue(body, "body");
        Objects.requireNonNull(kymAnalyticsConfig);
        Intrinsics.checkNotNullParameter(body, "<set-?>");
        kymAnalyticsConfig.trackingUrl = body;
    }
}
