package app.api;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.concurrent.Callable;

import app.catalog5.ServiceProvider;
import dom.XmlNode;

/**
 * Background request run through Single.fromCallable. The hot-spot sign-in form
 * (GiftServiceHolder, name, value) asks the current account's access with the link's credential
 * sent as the parameter {@code <name>value</name>} of the XML command request-access; the caller
 * refreshes the hotzone session once it is done. Throws on a failed request.
 */
public final class ServiceTask implements Callable<Object> {
    public final Object holder;
    public final String name;
    public final String value;

    public ServiceTask(GiftService.GiftServiceHolder holder, String name, String value) {
        this.holder = holder;
        this.name = name;
        this.value = value;
    }

    @Override
    public Object call() throws Exception {
        Service service = ServiceProvider.getService("ServiceTask");
        DeviceListResponse request = new DeviceListResponse("request-access", false, true);
        request.account = service;
        Bundle params = new Bundle();
        params.putString(name, value);
        request.setParams(params);
        XmlNode reply = request.execute(service);
        return reply;
    }
}
