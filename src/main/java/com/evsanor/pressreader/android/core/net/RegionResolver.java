package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.IOException;

import dom.XmlNode;

/**
 * Finds the region (country) the server places a service's device in, with the XML command
 * get-sponsorship sent for the service's account. ReachabilityTask stores the answer in
 * Service.region and saves it with the service.
 */
public final class RegionResolver {

    private RegionResolver() {
    }

    /**
     * The region code the server reports for the service; throws when the request fails or the
     * reply names no region, so the caller leaves the region empty and tries again later.
     */
    public static String resolveRegion(Service service) throws IOException, ResponseException {
        DeviceListResponse request = new DeviceListResponse("get-sponsorship", false, true);
        request.account = service;
        XmlNode response = request.execute(service);
        XmlNode node = response.findNode("current-country");
        String region = node != null ? node.value : null;
        if (TextUtils.isEmpty(region)) {
            region = response.getAttribute("current-country");
        }
        if (TextUtils.isEmpty(region)) {
            throw new IOException("no region in the reply of get-sponsorship");
        }
        return region.trim();
    }
}
