/*
 * Callable that sends a "get-config" request and collects each "string" child of the response root
 * into an ordered map from name to text, which it returns.
 */
package app.api;

import app.service.MutableRef;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

public final class ConfigFetcher<V> implements Callable<Object> {
    public final Service service;

    @Override
    public final Object call() throws Exception {
        Service service = this.service;
        DeviceListResponse deviceListResponse = new DeviceListResponse("get-config", false, false);
        MutableRef mutableRef = new MutableRef<>();
        // LinkedHashMap keeps response order; a repeated name keeps its first position but takes
        // the last text.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // The start listener on the next line stores each element's name attribute in the shared
        // ref, and this end listener then files the element's text under that name. Start fires
        // before end text for the same element.
        deviceListResponse.root.getChild("string").setEndTextElementListener(new EndTextMapListener(linkedHashMap, mutableRef));
        deviceListResponse.root.getChild("string").setStartElementListener(new NameAttributeListener(mutableRef));
        deviceListResponse.execute(service);
        return linkedHashMap;
    }

    public ConfigFetcher(Service service) {
        this.service = service;
    }
}
