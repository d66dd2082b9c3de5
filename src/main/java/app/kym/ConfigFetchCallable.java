/*
 * Fetches the tracking config in one blocking call: it starts from blank defaults, attaches a SAX
 * listener to each child of the "tracking" element, runs the "get-tracking-config" request against
 * the current service, and returns the config object. All the listeners write into that same
 * object, so elements missing from the response keep their defaults.
 */
package app.kym;

import android.sax.Element;

import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.concurrent.Callable;

public final class ConfigFetchCallable<V> implements Callable {
    public final KymConfigClient client;

    public ConfigFetchCallable(KymConfigClient client) {
        this.client = client;
    }

    @Override
    public Object call() throws Exception {
        // Mask 16 stamps loadedAt when this object is built, just before the request, so the cache
        // age counts from the start of the fetch.
        KymAnalyticsConfig kymAnalyticsConfig = new KymAnalyticsConfig("", false, false, 0, 0L, 16);
        DeviceListResponse deviceListResponse = new DeviceListResponse("get-tracking-config", false, false);
        Element child = deviceListResponse.root.getChild("tracking");
        child.getChild("url").setEndTextElementListener(new TrackingUrlListener(kymAnalyticsConfig));
        child.getChild("downloadTrackEnable").setEndTextElementListener(new DownloadTrackEnableListener(kymAnalyticsConfig));
        child.getChild("readTrackEnable").setEndTextElementListener(new ReadTrackEnableListener(kymAnalyticsConfig));
        child.getChild("readTrackThreshold").setEndTextElementListener(new ReadTrackThresholdListener(kymAnalyticsConfig));
        deviceListResponse.execute(this.client.service.getCurrentService());
        return kymAnalyticsConfig;
    }
}
