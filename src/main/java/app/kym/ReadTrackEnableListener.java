/*
 * Sets readTrackEnable from the element text: true only when it reads "true" ignoring case; any
 * other text, or null, gives false.
 */
package app.kym;

import android.sax.EndTextElementListener;

public final class ReadTrackEnableListener implements EndTextElementListener {
    public final KymAnalyticsConfig config;

    public ReadTrackEnableListener(KymAnalyticsConfig config) {
        this.config = config;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        this.config.readTrackEnable = Boolean.parseBoolean(text);
    }
}
