/*
 * Fetches the user's active bundles by sending the get-active-user-bundles request and collecting
 * the XML response into a list of UserBundleProduct objects. Two SAX listeners share one
 * MutableRef: the bundle listener stores each new bundle in it, and the item listener attaches the
 * items that follow to that bundle.
 */
package app.api;

import android.sax.Element;

import app.service.MutableRef;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ActiveBundlesFetcher<V> implements Callable {
    public final Service service;

    public ActiveBundlesFetcher(Service service) {
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        ArrayList bundles = new ArrayList<>();
        DeviceListResponse deviceListResponse = new DeviceListResponse("get-active-user-bundles", false, false);
        // Starts empty so that items met before any bundle element are skipped by the item
        // listener.
        MutableRef mutableRef = new MutableRef<>();
        mutableRef.value = null;
        Element child = deviceListResponse.root.getChild("user-bundles").getChild("user-bundle");
        child.setStartElementListener(new BundleParser2(bundles, mutableRef));
        child.getChild("bundle-items").getChild("item").setStartElementListener(new BundleItemParser(this, mutableRef));
        deviceListResponse.execute(this.service);
        return bundles;
    }
}
