/*
 * Holds the tracking settings that the SAX listeners fill in and that the repository caches and
 * stores as JSON. Equality and the hash cover all five fields, loadedAt included, so the same
 * settings fetched at different times are unequal.
 */
package app.kym;


import kotlin.jvm.internal.Intrinsics;

public final class KymAnalyticsConfig {
    public String trackingUrl;
    public boolean downloadTrackEnable;
    public boolean readTrackEnable;
    /**
     * Holds milliseconds once ReadTrackThresholdListener sets it; the repository hands it to the
     * reading settings as the pageview impression threshold.
     */
    public int readTrackThreshold;
    /**
     * Epoch milliseconds. The repository treats the config as fresh while loadedAt is newer than
     * now minus its cache duration.
     */
    public long loadedAt;

    /**
     * Only bit 16 of defaultsMask is read. A mask of 16 replaces the given loadedAt with the
     * current time; any mask without that bit, such as 0, keeps the argument.
     */
    public KymAnalyticsConfig(String trackingUrl, boolean downloadTrackEnable, boolean readTrackEnable, int readTrackThreshold, long loadedAt, int defaultsMask) {
        // bit 0x10 asks for the current time as the load timestamp
        loadedAt = (defaultsMask & 16) != 0 ? System.currentTimeMillis() : loadedAt;
        this.trackingUrl = trackingUrl;
        this.downloadTrackEnable = downloadTrackEnable;
        this.readTrackEnable = readTrackEnable;
        this.readTrackThreshold = readTrackThreshold;
        this.loadedAt = loadedAt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof KymAnalyticsConfig) {
                KymAnalyticsConfig kymAnalyticsConfig = (KymAnalyticsConfig) obj;
                if (Intrinsics.areEqual(this.trackingUrl, kymAnalyticsConfig.trackingUrl) && this.downloadTrackEnable == kymAnalyticsConfig.downloadTrackEnable && this.readTrackEnable == kymAnalyticsConfig.readTrackEnable && this.readTrackThreshold == kymAnalyticsConfig.readTrackThreshold && this.loadedAt == kymAnalyticsConfig.loadedAt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String url = this.trackingUrl;
        int hashCode = (url != null ? url.hashCode() : 0) * 31;
        int downloadHash = this.downloadTrackEnable ? 1 : 0;
        int result = (hashCode + downloadHash) * 31;
        int readHash = this.readTrackEnable ? 1 : 0;
        long loaded = this.loadedAt;
        // The long is folded into an int by xoring its high and low 32 bits. Each earlier partial
        // sum is multiplied by 31 before the next field is added.
        return ((((result + readHash) * 31) + this.readTrackThreshold) * 31) + (int) (loaded ^ (loaded >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("KymAnalyticsConfig(trackingUrl=");
        builder.append(this.trackingUrl);
        builder.append(", downloadTrackEnable=");
        builder.append(this.downloadTrackEnable);
        builder.append(", readTrackEnable=");
        builder.append(this.readTrackEnable);
        builder.append(", readTrackThreshold=");
        builder.append(this.readTrackThreshold);
        builder.append(", loadedAt=");
        return builder.append(this.loadedAt).append("").toString();
    }
}
