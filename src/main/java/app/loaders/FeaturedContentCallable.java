package app.loaders;

import java.util.concurrent.Callable;


import app.di.AppComponent2;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;

/**
 * Reads the content of the hot spot the device is in (GET catalog/v1/featured/hotspot, at most
 * 100 items) for the service, blocking, and answers the reply's JSON text. The hot spot's name is
 * kept on the loader for the section header.
 */
public final class FeaturedContentCallable<V> implements Callable<String> {
    public final FeaturedContentLoader loader;
    public final Service service;

    public FeaturedContentCallable(FeaturedContentLoader loader, Service service) {
        this.loader = loader;
        this.service = service;
    }

    @Override
    public String call() {
        HotSpotInfo hotspot = AppComponent2.getInstance().getHotzoneController().hotspot;
        if (hotspot != null && hotspot.name != null) {
            loader.hotSpotName = hotspot.name;
        }
        ApiRequest request = new ApiRequest(service, "catalog/v1/featured/hotspot");
        request.uriBuilder.appendQueryParameter("limit", "100");
        return request.execute().blockingGet().toString();
    }
}
