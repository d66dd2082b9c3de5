/*
 * Sets downloadTrackEnable from the element text. Boolean.parseBoolean gives true only for "true"
 * in any letter case; any other text, or null, gives false.
 */
package app.kym;

import android.sax.EndTextElementListener;

public final class DownloadTrackEnableListener implements EndTextElementListener {
    public final KymAnalyticsConfig config;

    public DownloadTrackEnableListener(KymAnalyticsConfig config) {
        this.config = config;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String text) {
        this.config.downloadTrackEnable = Boolean.parseBoolean(text);
    }
}
