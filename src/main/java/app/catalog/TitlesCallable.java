/*
 * Requests the titles view for the loader's service with the cache-ignoring header set, returning
 * the response node from getResponseNode on whatever thread calls call().
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.concurrent.Callable;

public final class TitlesCallable<V> implements Callable {
    public final CustomCatalogXmlLoader loader;

    public TitlesCallable(CustomCatalogXmlLoader customCatalogXmlLoader) {
        this.loader = customCatalogXmlLoader;
    }

    @Override
    public final Object call() throws Exception {
        DeviceListResponse deviceListResponse = new DeviceListResponse("get-titles-view", false, true);
        deviceListResponse.cacheHeader = "<ignore-cache>true</ignore-cache>";
        deviceListResponse.account = this.loader.service;
        return deviceListResponse.getResponseNode();
    }
}
